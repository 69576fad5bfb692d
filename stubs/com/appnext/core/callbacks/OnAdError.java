/*
 * Stand-in for the Appnext SDK, which is an ad service and not built here. There is no ad server:
 * a load with an empty placement id fails as an unknown placement does, any other load reports
 * loaded, on the main thread.
 */
package com.appnext.core.callbacks;

public interface OnAdError {

    void adError(String error);
}
