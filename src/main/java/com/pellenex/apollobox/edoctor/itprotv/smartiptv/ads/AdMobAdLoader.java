/*
 * Adapts AdMob to AdLoader. loadBanner builds an AdView for the unit id with only a failure
 * callback. loadInterstitial creates an InterstitialAd, maps its loaded, failed and closed events
 * to the listener, and requests it at once with a default AdRequest. showInterstitial depends on
 * the ad stored by that call.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob. The banner is handed back not yet loaded: the caller loads it with its own AdRequest.
 */
public class AdMobAdLoader extends AdLoader {

    /**
     * Null until loadInterstitial runs, and replaced on every call, so showInterstitial shows the
     * most recently requested ad.
     */
    private InterstitialAd interstitialAd;

    @Override
    public View loadBanner(Activity activity, String id) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(id);
        // Only failure is forwarded; a banner that loads needs nothing from the listener.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onBannerFailed();
            }
        });
        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, String id) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(id);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onInterstitialLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onInterstitialFailed();
            }

            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed();
            }
        });
        // The request goes out here, so onInterstitialLoaded or onInterstitialFailed can arrive at
        // any time after this method returns.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showInterstitial() {
        interstitialAd.show();
    }
}
