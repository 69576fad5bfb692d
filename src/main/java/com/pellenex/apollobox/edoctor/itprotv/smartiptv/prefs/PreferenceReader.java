/*
 * Static helpers over the default SharedPreferences. save stores one string with apply, which
 * updates memory at once and writes to disk in the background. read returns that string, or null
 * if the key was never saved.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Saves and reads strings in the app's default SharedPreferences.
 */
public class PreferenceReader {

    public static void save(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String read(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
