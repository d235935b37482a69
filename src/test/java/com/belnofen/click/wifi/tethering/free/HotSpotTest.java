/*
 * Drives the main screen against the HotSpotDevice. It covers missing tethering support, edits
 * that write straight into the hotspot configuration, field checks before enabling, the enable and
 * disable cycle with its client list, and a device that refuses. Most steps click and then wait on
 * the state text, because the app changes hotspot state asynchronously.
 */
package com.belnofen.click.wifi.tethering.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import device.HotSpotDevice;

public class HotSpotTest extends AppHost {

    @Test
    public void deviceWithoutTelephonyOrHotspotHasNoTethering() throws Exception {
        // Only telephony is switched off, on the same phone that phone() set up.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertNoTethering(launch().get());

        // forget and phone give a fresh phone inside the same test; this second case keeps
        // telephony but takes away the hotspot configuration.
        forget();
        phone();
        device.setWifiApConfiguration(null);
        assertNoTethering(launch().get());
    }

    /**
     * Without tethering the state text says so, the create button and progress bar are gone, and
     * both fields are disabled.
     */
    private void assertNoTethering(Activity activity) {
        assertEquals(app.getString(R.string.no_tethering), text(activity, R.id.txtWifiState));
        assertEquals(View.GONE, activity.findViewById(R.id.buttonCreate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.prgBar).getVisibility());
        assertFalse(activity.findViewById(R.id.editTextSSID).isEnabled());
        assertFalse(activity.findViewById(R.id.editTextPassword).isEnabled());
    }

    @Test
    public void editsReachTheHotspotAndTheSsidComesBack() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        edit(controller.get(), R.id.editTextSSID, "Cafe");
        edit(controller.get(), R.id.editTextPassword, "secret99");
        // The values reach the device without any button press, so the fields write the hotspot
        // configuration as they change.
        assertEquals("Cafe", device.getWifiApConfiguration().SSID);
        assertEquals("secret99", device.getWifiApConfiguration().preSharedKey);

        // The first activity is destroyed and a new one launched, which checks that the values
        // survive into a fresh screen.
        controller.pause().stop().destroy();
        Activity again = launch().get();
        assertEquals("Cafe", text(again, R.id.editTextSSID));
        assertEquals("secret99", text(again, R.id.editTextPassword));
    }

    @Test
    public void enableChecksTheFieldsAndOpensANetworkWithoutPassword() throws Exception {
        Activity activity = launch().get();
        // An empty SSID is refused with a toast before anything reaches the device.
        edit(activity, R.id.editTextSSID, "");
        click(activity, R.id.buttonCreate);
        assertEquals(app.getString(R.string.ssid_must), ShadowToast.getTextOfLatestToast());

        edit(activity, R.id.editTextSSID, "Cafe");
        // A five-character password is refused, while eight characters, as in secret99 elsewhere,
        // are accepted; the hotspot stays disabled.
        edit(activity, R.id.editTextPassword, "12345");
        click(activity, R.id.buttonCreate);
        assertEquals(app.getString(R.string.password_must), ShadowToast.getTextOfLatestToast());
        assertEquals(WifiManager.WIFI_AP_STATE_DISABLED, device.getWifiApState());

        // An empty password is allowed and yields an open network, with NONE as the key
        // management.
        edit(activity, R.id.editTextPassword, "");
        click(activity, R.id.buttonCreate);
        waitForState(activity, "WiFi tethering enabled");
        assertTrue(device.getWifiApConfiguration().allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }

    @Test
    public void enableListsTheClientsAndDisableBringsWifiBack() throws Exception {
        final Activity activity = launch().get();
        edit(activity, R.id.editTextPassword, "secret99");
        // performClick is called without idling, so the progress bar is seen while the enable is
        // still pending.
        activity.findViewById(R.id.buttonCreate).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prgBar).getVisibility());
        waitForState(activity, "WiFi tethering enabled");
        assertEquals("Disable hotspot", text(activity, R.id.buttonCreate));
        // Turning the hotspot on switched ordinary Wi-Fi off on the device.
        assertFalse(device.isWifiEnabled());
        WifiConfiguration configuration = device.getWifiApConfiguration();
        assertTrue(configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertTrue(configuration.allowedProtocols.get(WifiConfiguration.Protocol.RSN));
        // The client list fills in asynchronously, so the test waits for the row that the device
        // reports.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.txtClients).startsWith("192.168.43.2    02:00:00:00:00:02    V0");
            }
        });

        click(activity, R.id.buttonCreate);
        waitForState(activity, "WiFi tethering disabled");
        // Wi-Fi comes back asynchronously after the hotspot goes off, so it is awaited before
        // checking that the client list is empty.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return device.isWifiEnabled();
            }
        });
        assertEquals("", text(activity, R.id.txtClients));
    }

    /** A device that refuses the hotspot to the app. */
    public static class RefusingDevice extends HotSpotDevice {
        public RefusingDevice(Context context) throws ReflectiveOperationException {
            super(context);
        }

        /**
         * Returning false for every call is how this device refuses the hotspot.
         */
        @Override
        public boolean setWifiApEnabled(WifiConfiguration configuration, boolean enabled) {
            return false;
        }
    }

    @Test
    public void refusedOrFailedHotspotShowsTheError() throws Exception {
        // Installed after phone() and before launch, so it replaces the default device for this
        // test only.
        device = new RefusingDevice(app);
        shadowOf(app).setSystemService(Context.WIFI_SERVICE, device);
        Activity activity = launch().get();
        click(activity, R.id.buttonCreate);
        // A refusal ends in the failed state, with the button enabled again, progress hidden and
        // an error toast shown.
        waitForState(activity, "WiFi tethering failed");
        assertTrue(activity.findViewById(R.id.buttonCreate).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.prgBar).getVisibility());
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        // The toast is reset so the later check proves that the broadcast itself raises a new
        // error toast.
        ShadowToast.reset();
        // A failed-state broadcast, as the system sends it, is handled the same way as a refused
        // call.
        app.sendBroadcast(new Intent(WifiManager.WIFI_AP_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_AP_STATE, WifiManager.WIFI_AP_STATE_FAILED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WiFi tethering failed", text(activity, R.id.txtWifiState));
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits until the state text equals the given string exactly.
     */
    private static void waitForState(final Activity activity, final String state) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state.equals(text(activity, R.id.txtWifiState));
            }
        });
    }
}
