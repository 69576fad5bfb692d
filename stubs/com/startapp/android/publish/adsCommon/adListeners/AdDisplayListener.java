/*
 * Stand-in for the StartApp SDK, which is an ad service and not built here. There is no ad server:
 * a load with an empty ad tag fails as an unknown placement does, any other load reports loaded,
 * on the main thread.
 */
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdDisplayListener {

    void adHidden(Ad ad);

    void adDisplayed(Ad ad);
}
