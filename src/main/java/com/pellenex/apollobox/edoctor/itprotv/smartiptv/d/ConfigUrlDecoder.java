/*
 * Keeps nothing from its key, and decode throws UnsupportedOperationException whatever it is
 * given, so every caller reaches its own failure path.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.d;

/**
 * Stand-in for the decoder of the hidden configuration address (R.string.mydestiny, keyed by
 * R.string.applovin). The encoding is not reproduced here and the address is not given in plain
 * text, so decode always throws and SplashActivity takes its decode-failure path to MainActivity.
 */
public class ConfigUrlDecoder {

    public ConfigUrlDecoder(String key) {
    }

    /**
     * Never returns normally; a caller must catch the exception to carry on.
     */
    public String decode(String encoded) {
        throw new UnsupportedOperationException("The configuration address is not decoded in this build");
    }
}
