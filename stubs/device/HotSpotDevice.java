/*
 * Stand-in for the phone's Wi-Fi hotspot. Android 15's WifiManager has no setWifiApEnabled and
 * Robolectric has no hotspot: this WifiManager holds the hotspot configuration and state, turns
 * the hotspot on or off when asked and broadcasts WIFI_AP_STATE_CHANGED as a device does. The
 * station Wi-Fi switch is Robolectric's own. Registered as the WIFI_SERVICE by the start and tests.
 */
package device;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.lang.reflect.Field;

public class HotSpotDevice extends WifiManager {

    private final Context context;
    private volatile int apState = WIFI_AP_STATE_DISABLED;
    private WifiConfiguration apConfiguration = new WifiConfiguration();

    public HotSpotDevice(Context context) throws ReflectiveOperationException {
        super(context, service((WifiManager) context.getSystemService(Context.WIFI_SERVICE)), Looper.getMainLooper());
        this.context = context;
        apConfiguration.SSID = "AndroidAP";
        apConfiguration.preSharedKey = "a1b2c3d4";
    }

    private static IWifiManager service(WifiManager system) throws ReflectiveOperationException {
        Field field = WifiManager.class.getDeclaredField("mService");
        field.setAccessible(true);
        return (IWifiManager) field.get(system);
    }

    @Override
    public synchronized WifiConfiguration getWifiApConfiguration() {
        return apConfiguration == null ? null : new WifiConfiguration(apConfiguration);
    }

    @Override
    public synchronized boolean setWifiApConfiguration(WifiConfiguration configuration) {
        apConfiguration = configuration == null ? null : new WifiConfiguration(configuration);
        return true;
    }

    @Override
    public int getWifiApState() {
        return apState;
    }

    public boolean setWifiApEnabled(WifiConfiguration configuration, boolean enabled) {
        if (configuration != null)
            setWifiApConfiguration(configuration);
        // Both states are broadcast before this returns, and it always succeeds; a device changes
        // state asynchronously and can end in WIFI_AP_STATE_FAILED.
        setState(enabled ? WIFI_AP_STATE_ENABLING : WIFI_AP_STATE_DISABLING);
        setState(enabled ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED);
        return true;
    }

    private void setState(int state) {
        int previous = apState;
        apState = state;
        context.sendBroadcast(new Intent(WIFI_AP_STATE_CHANGED_ACTION)
                .putExtra(EXTRA_WIFI_AP_STATE, state)
                .putExtra(EXTRA_PREVIOUS_WIFI_AP_STATE, previous));
    }
}
