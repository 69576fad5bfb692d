/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is an ad service and not built here.
 * There is no ad server: a load with an empty ad unit id fails as an unknown one does, any other
 * load reports loaded, on the main thread.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {

        /**
         * The device id is ignored, so unlike the Google Mobile Ads SDK, this call registers no
         * test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
