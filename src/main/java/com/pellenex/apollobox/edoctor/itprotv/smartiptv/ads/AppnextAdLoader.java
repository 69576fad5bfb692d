/*
 * Adapts Appnext to AdLoader. The banner is a BannerView for the placement id, and it starts
 * loading before it is returned. The interstitial registers separate loaded, error and closed
 * callbacks that each forward to the listener, then loads. The Interstitial built by
 * loadInterstitial is kept for showInterstitial, so the load must come first.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerView;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Appnext.
 */
public class AppnextAdLoader extends AdLoader {

    /**
     * Null until loadInterstitial runs. Each call replaces it with a new Interstitial for the
     * given placement.
     */
    private Interstitial interstitial;

    @Override
    public View loadBanner(Activity activity, String id) {
        BannerView bannerView = new BannerView(activity);
        bannerView.setPlacementId(id);
        // Only the error callback is overridden, so a successful banner load is not reported to
        // the listener.
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onError(String error) {
                listener.onBannerFailed();
            }
        });
        // Loading starts here, before the caller has placed the view, unlike the AdMob loader,
        // which leaves the request to the caller.
        bannerView.loadAd();
        return bannerView;
    }

    @Override
    public void loadInterstitial(Activity activity, String id) {
        interstitial = new Interstitial(activity, id);
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String placementId) {
                listener.onInterstitialLoaded();
            }
        });
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                listener.onInterstitialFailed();
            }
        });
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed();
            }
        });
        // All three callbacks are registered before loadAd, so no event from this load can arrive
        // before its callback exists.
        interstitial.loadAd();
    }

    @Override
    public void showInterstitial() {
        interstitial.showAd();
    }
}
