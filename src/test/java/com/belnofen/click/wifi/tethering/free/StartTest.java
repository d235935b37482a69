/*
 * Launches the app on a fresh phone and checks the main screen's defaults: MainActivity is the
 * launcher, the fields hold the default SSID and password, the state is disabled with the enable
 * label, and two values are written to preferences at start.
 */
package com.belnofen.click.wifi.tethering.free;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;

public class StartTest extends AppHost {

    @Test
    public void startShowsTheMainScreen() throws Exception {
        Activity activity = launch().get();

        assertEquals(MainActivity.class, activity.getClass());
        assertEquals("My Access Point", text(activity, R.id.editTextSSID));
        assertEquals("a1b2c3d4", text(activity, R.id.editTextPassword));
        assertEquals("WiFi tethering disabled", text(activity, R.id.txtWifiState));
        assertEquals("Enable hotspot", text(activity, R.id.buttonCreate));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("UA-00000000-0", prefs.getString("ga_trackingId", null));
        assertEquals("game.ttf", prefs.getString("DEFAULT_FONT", null));
    }
}
