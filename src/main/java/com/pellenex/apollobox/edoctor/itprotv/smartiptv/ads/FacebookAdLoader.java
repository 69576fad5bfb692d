/*
 * Adapts Audience Network. Both ad kinds take their placement id in the constructor and start
 * loading before the method returns, and errors are sent to onBannerFailed or
 * onInterstitialFailed. An interstitial's load and dismissal become onInterstitialLoaded and
 * onInterstitialClosed, while a banner load and an interstitial display are ignored.
 * showInterstitial relies on the ad stored by the last loadInterstitial.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Audience Network.
 */
public class FacebookAdLoader extends AdLoader {

    /**
     * Set and replaced by each loadInterstitial call; showInterstitial uses it without a check.
     */
    private InterstitialAd interstitialAd;

    @Override
    public View loadBanner(Activity activity, String id) {
        AdView adView = new AdView(activity, id);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onBannerFailed();
            }

            // A loaded banner is not reported; only its failure reaches the listener.
            @Override
            public void onAdLoaded(Ad ad) {
            }
        });
        adView.loadAd();
        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, String id) {
        interstitialAd = new InterstitialAd(activity, id);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onInterstitialFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onInterstitialLoaded();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            // Dismissal, not display, is what ends the interstitial for the listener, so a caller
            // waiting on onInterstitialClosed resumes only after the user closes it.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onInterstitialClosed();
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void showInterstitial() {
        interstitialAd.show();
    }
}
