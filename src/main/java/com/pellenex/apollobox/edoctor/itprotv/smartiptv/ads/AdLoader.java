/*
 * Base for the per-network loaders. A caller sets listener, asks for a banner view to place in its
 * layout, and calls loadInterstitial before showInterstitial, which uses the ad that load created.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads;

import android.app.Activity;
import android.view.View;

/**
 * Drives one ad network's SDK and reports its callbacks to the listener.
 */
public abstract class AdLoader {

    /**
     * Public and unchecked. It must be assigned before any load, since the SDK callbacks call it
     * directly.
     */
    public AdListener listener;

    /**
     * Returns the banner view for the given ad id; its failure is reported as onBannerFailed.
     */
    public abstract View loadBanner(Activity activity, String id);

    /**
     * Loads an interstitial; its load, failure and close are reported to the listener.
     */
    public abstract void loadInterstitial(Activity activity, String id);

    public abstract void showInterstitial();
}
