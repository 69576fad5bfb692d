/*
 * Stand-in for the Audience Network SDK, which is an ad service and not built here. There is no
 * ad server: a load with an empty placement id fails as an unknown placement does, any other load
 * reports loaded, on the main thread.
 */
package com.facebook.ads;

public class AdError {

    public final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
