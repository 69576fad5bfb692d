/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is an ad service and not built here.
 * There is no ad server: a load with an empty ad unit id fails as an unknown one does, any other
 * load reports loaded, on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here, unlike the real SDK, which starts its own initialization.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
