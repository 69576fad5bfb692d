/*
 * The four callbacks every AdLoader reports to, so activities handle a banner failure and an
 * interstitial's load, failure and close the same way for every network.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads;

/**
 * What the activities hear from an AdLoader, whichever network it drives.
 */
public interface AdListener {

    void onBannerFailed();

    void onInterstitialFailed();

    void onInterstitialLoaded();

    void onInterstitialClosed();
}
