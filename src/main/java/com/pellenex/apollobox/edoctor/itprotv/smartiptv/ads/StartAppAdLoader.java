/*
 * Adapts StartApp. The Banner is built with the id and a listener, and only its failure is
 * reported. loadInterstitial creates a StartAppAd and loads it under the id, reporting received
 * and failed ads. Unlike the other loaders, the close event is wired only when showInterstitial
 * calls showAd, so onInterstitialClosed comes from the display listener.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * StartApp. The ad id is passed as the ad tag.
 */
public class StartAppAdLoader extends AdLoader {

    /**
     * Created by loadInterstitial. showInterstitial uses it unchecked, so the load must come
     * first.
     */
    private StartAppAd startAppAd;

    @Override
    public View loadBanner(Activity activity, String id) {
        // No explicit load call follows; the banner receives its ad through this listener, and
        // only onFailedToReceiveAd is passed on.
        return new Banner(activity, id, new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
            }

            @Override
            public void onFailedToReceiveAd(View banner) {
                listener.onBannerFailed();
            }
        });
    }

    @Override
    public void loadInterstitial(Activity activity, String id) {
        startAppAd = new StartAppAd(activity);
        // The two load callbacks map to onInterstitialLoaded and onInterstitialFailed; this
        // listener has no close event.
        startAppAd.loadAd(id, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                listener.onInterstitialLoaded();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onInterstitialFailed();
            }
        });
    }

    @Override
    public void showInterstitial() {
        // A new display listener is attached on every show. adHidden is the only path by which
        // onInterstitialClosed reaches the listener for this network.
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                listener.onInterstitialClosed();
            }

            @Override
            public void adDisplayed(Ad ad) {
            }
        });
    }
}
