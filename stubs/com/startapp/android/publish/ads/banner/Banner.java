/*
 * Stand-in for the StartApp SDK, which is an ad service and not built here. There is no ad server:
 * a load with an empty ad tag fails as an unknown placement does, any other load reports loaded,
 * on the main thread.
 */
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner: a blank view that loads itself when made.
 */
public class Banner extends View {

    public Banner(Activity activity, final String adTag, final BannerListener listener) {
        super(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adTag.isEmpty()) {
                    listener.onFailedToReceiveAd(Banner.this);
                } else {
                    listener.onReceiveAd(Banner.this);
                }
            }
        });
    }
}
