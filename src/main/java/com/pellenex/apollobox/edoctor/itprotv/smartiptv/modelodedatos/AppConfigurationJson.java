/*
 * Holder that Gson fills from the configuration JSON. Through the default constructor a missing
 * adsEnabled stays false, a missing promoPackage stays empty and promoImageUrl stays null. The
 * getters wrap each array as a List without copying it, so index i of a networks list lines up
 * with index i of its ids list.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos;

import java.util.Arrays;
import java.util.List;

/**
 * Remote configuration, read by Gson from the JSON that SplashActivity fetches and caches under
 * "PREFERENCES". The lists are handed out as fixed views of their arrays, so a lookup past the end
 * throws the ArrayIndexOutOfBoundsException that ends each ad chain; an absent list is null.
 */
public class AppConfigurationJson {

    private boolean adsEnabled;
    private String promoPackage = "";
    private String promoImageUrl;
    private String[] interstitialNetworks;
    private String[] interstitialIds;
    private String[] bannerNetworks;
    private String[] bannerIds;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public String getPromoPackage() {
        return promoPackage;
    }

    public String getPromoImageUrl() {
        return promoImageUrl;
    }

    /**
     * Pairs by index with getInterstitialIds. For example ["ADMOB"] with ["unit"] means network 0
     * is AdMob with unit id "unit".
     */
    public List<String> getInterstitialNetworks() {
        return asList(interstitialNetworks);
    }

    public List<String> getInterstitialIds() {
        return asList(interstitialIds);
    }

    /**
     * Pairs by index with getBannerIds. For example ["STARTAPP","APPNEXT"] with ["","placement"]
     * gives StartApp with an empty id, then Appnext with "placement".
     */
    public List<String> getBannerNetworks() {
        return asList(bannerNetworks);
    }

    public List<String> getBannerIds() {
        return asList(bannerIds);
    }

    /**
     * A null array passes through as null, so callers must check for an absent key. Arrays.asList
     * returns a fixed-size list on which add and remove throw UnsupportedOperationException.
     */
    private static List<String> asList(String[] values) {
        return values == null ? null : Arrays.asList(values);
    }
}
