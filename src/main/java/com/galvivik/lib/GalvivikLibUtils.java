/*
 * Saves the tracking id and the default font as strings in default shared preferences under the
 * two public keys.
 */
package com.galvivik.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GalvivikLibUtils {
    public static final String GA_TRACKING_ID = "ga_trackingId";
    public static final String DEFAULT_FONT = "DEFAULT_FONT";

    protected static void initializeGalvivikLib(Context context, String gaTrackingId, String defaultFont) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Two separate edits, each applied in the background; a null argument removes the key
        // instead of storing a value.
        prefs.edit().putString(GA_TRACKING_ID, gaTrackingId).apply();
        prefs.edit().putString(DEFAULT_FONT, defaultFont).apply();
    }
}
