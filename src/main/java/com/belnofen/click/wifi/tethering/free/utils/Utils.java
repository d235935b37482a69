/*
 * Throttles ads through a timestamp in default shared preferences: shownAd checks whether 90
 * seconds have passed since the stored time, and setLasAdShownTime records the current time.
 */
package com.belnofen.click.wifi.tethering.free.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Utils {

    // Disable Ads for tests
    public static final boolean FORCE_ADS_MODE_OFF = false;

    // Ads manager: true once enough time has passed since the last ad
    public static boolean shownAd(Context context){
        long TIME_BETWEEN_ADS = 90000; // 90 secs

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long adShownAt = prefs.getLong(Constants.PREF_AD_SHOWN_AT,0);
        // With nothing stored the default 0 makes the gap huge, so the check returns true; stored
        // 1000 with now 60000 gives 59000, below 90000, so false.
        if (System.currentTimeMillis() - adShownAt < TIME_BETWEEN_ADS) {
            return false;
        } else {
            return true;
        }
    }

    public static void setLasAdShownTime(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putLong(Constants.PREF_AD_SHOWN_AT,System.currentTimeMillis()).commit();
    }

}
