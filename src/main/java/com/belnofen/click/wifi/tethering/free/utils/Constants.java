/*
 * Holds shared string constants: a default access point name, keys for stored preferences, tracker
 * category labels and a font asset path, kept in one place so code reading and writing them
 * agrees.
 */
package com.belnofen.click.wifi.tethering.free.utils;

public class Constants {

    // Default name
    public static final String DEFAULT_1_CLICK_WIFI_TETHERING = "My Access Point";

    // PREFERENCES KEYS
    public static final String PREF_1_CLICK_WIFI_TETHERING = "1_Click_WiFi_Tethering";
    public static final String PREF_PASS = "pref_pass";

    //Second PREFERENCES KEYS
    public static final String PREF_PUSH_TITLE = "PREF_PUSH_TITLE";
    public static final String PREF_PUSH_TEXT = "PREF_PUSH_TEXT";
    public static final String PREF_TIME_LAST_LAUNCH = "PREF_TIME_LAST_LAUNCH";
    public static final String PREF_ClASS_TO_LAUNCH = "PREF_ClASS_TO_LAUNCH";
    /**
     * Utils reads and writes this key as a millisecond timestamp; renaming it loses the stored
     * value, so the next ad check falls back to 0 and allows an ad.
     */
    public static final String PREF_AD_SHOWN_AT = "PREF_AD_SHOWN_AT";

    // Tracker categories
    public static final String CLICK_TRACKER = "Clicks";
    public static final String AD_TRACKER = "Anuncio Interstitial";
    public static final String SAVE_TRACKER = "Save";
    public static final String RATE_TRACKER = "Rate";
    public static final String VARIOS_TRACKER = "Varios";

    // Path TTF
    public static final String FONT = "fonts/keepcalm.ttf";

}
