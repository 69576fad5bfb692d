/*
 * Stand-in for the StartApp SDK, which is an ad service and not built here. There is no ad server:
 * a load with an empty ad tag fails as an unknown placement does, any other load reports loaded,
 * on the main thread.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * An interstitial. Showing it reports it displayed and at once hidden.
 */
public class StartAppAd extends Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public StartAppAd(Context context) {
    }

    /**
     * The SDK's own splash ad is never shown here.
     */
    public static void disableSplash() {
    }

    public void loadAd(final String adTag, final AdEventListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adTag.isEmpty()) {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                } else {
                    listener.onReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    /**
     * Reports display even when no ad has loaded, while the real SDK shows nothing when no ad is
     * ready.
     */
    public void showAd(final AdDisplayListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.adDisplayed(StartAppAd.this);
                listener.adHidden(StartAppAd.this);
            }
        });
    }
}
