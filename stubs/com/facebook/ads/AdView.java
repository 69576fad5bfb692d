/*
 * Stand-in for the Audience Network SDK, which is an ad service and not built here. There is no
 * ad server: a load with an empty placement id fails as an unknown placement does, any other load
 * reports loaded, on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner: a blank view.
 */
public class AdView extends View implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId.isEmpty()) {
                    adListener.onError(AdView.this, new AdError("Invalid placement id"));
                } else {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }
}
