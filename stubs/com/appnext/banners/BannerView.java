/*
 * Stand-in for the Appnext SDK, which is an ad service and not built here. There is no ad server:
 * a load with an empty placement id fails as an unknown placement does, any other load reports
 * loaded, on the main thread.
 */
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner: a blank view.
 */
public class BannerView extends View {

    private String placementId;
    private BannerListener bannerListener;

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId.isEmpty()) {
                    bannerListener.onError("No ads");
                } else {
                    bannerListener.onAdLoaded(placementId);
                }
            }
        });
    }
}
