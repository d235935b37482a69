/*
 * Drives the Wi-Fi access point through WifiManager methods found by reflection, behind one shared
 * instance, and reports state and clients through app-wide broadcasts. Building the instance
 * starts a handler thread for switching requests and registers a receiver for the platform's
 * access-point state action. setHotSpot and getHotSpotState start a polling thread that runs
 * run(). While the access point is on, that thread reads the ARP table into the shared client
 * list. The receiver and the poller share lastHotSpotState and isEnabling and update them under
 * one lock. Preferences record whether Wi-Fi was on before enabling, and whether an enable was
 * confirmed.
 */
package com.belnofen.click.wifi.tethering.free.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class HotSpotManager implements Runnable {

    private static final boolean DEBUG = false;

    /**
     * Custom state broadcast. The receiver and the polling thread send it only when the state
     * differs from lastHotSpotState.
     */
    public static final String WIFI_AP_STATE_CHANGED_ACTION = "com.gowex.wifi.WIFI_AP_STATE_CHANGED";
    public static final String EXTRA_WIFI_AP_STATE = "wifi_state";
    public static final String EXTRA_PREVIOUS_WIFI_AP_STATE = "previous_wifi_state";
    /**
     * States carried in EXTRA_WIFI_AP_STATE. Raw platform values of 10 or more are shifted down by
     * 10 onto this range, so a raw 13 is read as 3, which is ENABLED.
     */
    public static final int WIFI_AP_STATE_DISABLING = 0;
    public static final int WIFI_AP_STATE_DISABLED = 1;
    public static final int WIFI_AP_STATE_ENABLING = 2;
    public static final int WIFI_AP_STATE_ENABLED = 3;
    public static final int WIFI_AP_STATE_FAILED = 4;

    /**
     * Sent with no extras whenever the polled client list differs from the stored one.
     */
    public static final String WIFI_AP_CLIENT_LIST_CHANGED_ACTION = "com.gowex.wifi.WIFI_AP_CLIENT_LIST_CHANGED";

    /**
     * Written only when enabling had to switch station Wi-Fi off. The polling thread restores
     * Wi-Fi from it once the access point is disabled, then removes it.
     */
    private static final String WAS_WIFI_ENABLED = "wasWiFiEnabled";
    /**
     * Written as false before the first enable attempt and as true 2 s after a successful one. A
     * stored false makes getInstance throw.
     */
    private static final String DID_WIFI_AP_ENABLE_AT_LEAST_ONCE = "didWiFiAPEnableAtLeastOnce";

    private final WifiManager wifiManager;

    private static HotSpotStateReceiver wifiApStateReceiver;
    /**
     * Shared client snapshot. run() replaces it under its own lock, and getHotSpotClients copies
     * it under the same lock.
     */
    private static Vector<HotSpotClient> wifiApClients = new Vector<>();

    private Context context;
    private SharedPreferences preferences;

    /**
     * True from the start of the polling thread until ENABLED is observed, so a DISABLED read
     * during start-up does not end the loop.
     */
    private static boolean isEnabling;
    /**
     * State last broadcast. It starts at -1, so the first state observed always counts as a change
     * and is sent.
     */
    private static int lastHotSpotState = -1;

    private Thread statusThread;
    private boolean isStatusThreadRunning;

    private static HotSpotManager wifiApManager;

    private Handler wifiThreadHandler;

    public static final class UnsupportedException extends Exception {

        private static final long serialVersionUID = -2832179253950543311L;

        public UnsupportedException() {
            super();
        }
    }

    /**
     * Creates the instance once from the application context, but runs the support checks on every
     * call. It throws when the device lacks Wi-Fi or telephony or no access-point configuration
     * can be read. It also throws when a first enable was recorded but never confirmed; since &&
     * binds tighter than ||, the two preference tests form one condition.
     */
    public static synchronized HotSpotManager getInstance(Context context) throws UnsupportedException {
        if (wifiApManager == null)
            wifiApManager = new HotSpotManager(context.getApplicationContext());


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        PackageManager pm = context.getPackageManager();

        if (!pm.hasSystemFeature(PackageManager.FEATURE_WIFI)
                || !pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                || wifiApManager.getWifiApConfiguration() == null
                || preferences.contains(DID_WIFI_AP_ENABLE_AT_LEAST_ONCE)
                && !preferences.getBoolean(DID_WIFI_AP_ENABLE_AT_LEAST_ONCE, false)
                )
            throw new HotSpotManager.UnsupportedException();

        return wifiApManager;
    }

    /**
     * Starts the HandlerThread that runs setHotSpot work and registers the state receiver. It then
     * calls getHotSpotState so polling starts at once if the access point is not disabled.
     */
    private HotSpotManager(Context context) throws UnsupportedException {

        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        HandlerThread wifiIoThread = new HandlerThread("WifiThread");
        wifiIoThread.start();
        wifiThreadHandler = new Handler(wifiIoThread.getLooper());

        wifiApStateReceiver = new HotSpotManager.HotSpotStateReceiver(context);

        getHotSpotState();
    }

    /**
     * Queues the switch on the Wi-Fi thread and returns at once. autoHandler is bound to the
     * caller's thread, which therefore needs a Looper, and the delayed preference write later runs
     * there.
     */
    public void setHotSpot(final WifiConfiguration wifiConfig, final boolean enabled) {
        final Handler autoHandler = new Handler();
        wifiThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                boolean success = false;
                try {
                    // Enabling first switches station Wi-Fi off and remembers that it had been on.
                    if (enabled && wifiManager.isWifiEnabled()) {
                        preferences.edit().putBoolean(WAS_WIFI_ENABLED, true).commit();
                        wifiManager.setWifiEnabled(false);
                    }

                    if (enabled && !preferences.contains(DID_WIFI_AP_ENABLE_AT_LEAST_ONCE))
                        preferences.edit().putBoolean(DID_WIFI_AP_ENABLE_AT_LEAST_ONCE, false).commit();

                    Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);

                    // Any exception, including a method that cannot be found, leaves success
                    // false.
                    success = (Boolean) method.invoke(wifiManager, wifiConfig, enabled);

                    if (enabled && success && !preferences.getBoolean(DID_WIFI_AP_ENABLE_AT_LEAST_ONCE, false))
                        autoHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                preferences.edit().putBoolean(DID_WIFI_AP_ENABLE_AT_LEAST_ONCE, true).commit();
                            }
                        }, 2000L);

                } catch (Exception e) {
                }

                // On success, enabling starts the poller if it is not already running. Disabling
                // interrupts the poller, which only cuts its sleep short; it stops itself once it
                // records DISABLED. A failed enable broadcasts FAILED with the last known state as
                // the previous state, and a failed disable sends nothing.
                if (success) {
                    if (enabled) {
                        if(!isStatusThreadRunning) {
                            isStatusThreadRunning = true;
                            isEnabling = true;
                            statusThread = new Thread(HotSpotManager.this);
                            statusThread.start();
                        }
                    } else if (statusThread != null)
                        statusThread.interrupt();
                } else if (enabled)
                    context.sendBroadcast(new Intent(WIFI_AP_STATE_CHANGED_ACTION)
                            .putExtra(EXTRA_WIFI_AP_STATE, WIFI_AP_STATE_FAILED)
                            .putExtra(EXTRA_PREVIOUS_WIFI_AP_STATE, lastHotSpotState));
            }
        });
    }

    /**
     * Reads the raw state by reflection and shifts it into range; any failure returns FAILED. When
     * the state is not DISABLED and no poller runs, it starts one, so an access point switched on
     * elsewhere is still monitored.
     */
    public int getHotSpotState() {
        int state;
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            state = (Integer) method.invoke(wifiManager);
            if (state >= 10)
                state -= 10;

            if (state != WIFI_AP_STATE_DISABLED && !isStatusThreadRunning) {
                isStatusThreadRunning = true;
                isEnabling = true;
                statusThread = new Thread(this);
                statusThread.start();
            }

        } catch (Exception e) {
            state = WIFI_AP_STATE_FAILED;
        }
        return state;
    }

    public WifiConfiguration getWifiApConfiguration() {
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(wifiManager);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean setHotSpotConfiguration(WifiConfiguration wifiConfig) {

        try {
            Method method = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
            return (Boolean) method.invoke(wifiManager, wifiConfig);

        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Returns a copy made under the vector's lock, so callers never see a half-replaced list.
     */
    public HotSpotClient[] getHotSpotClients() {
        synchronized (wifiApClients) {
            return wifiApClients.toArray(new HotSpotClient[0]);
        }
    }

    private static final class HotSpotStateReceiver extends BroadcastReceiver {

        private static final String ANDROID_WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

        private HotSpotStateReceiver(Context context) {
            IntentFilter filter = new IntentFilter();

            filter.addAction(ANDROID_WIFI_AP_STATE_CHANGED_ACTION);
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra is read as DISABLED. The client list is cleared for every state
            // except ENABLED.
            int state = intent.getIntExtra(EXTRA_WIFI_AP_STATE, HotSpotManager.WIFI_AP_STATE_DISABLED);

            if (state >= 10)
                state -= 10;

            if (state != HotSpotManager.WIFI_AP_STATE_ENABLED)
                wifiApClients.removeAllElements();

            // The receiver object is also the lock run() uses, so comparing, broadcasting and
            // updating lastHotSpotState happen as one step.
            synchronized (wifiApStateReceiver) {
                if (state != lastHotSpotState) {
                    if (state == WIFI_AP_STATE_ENABLED)
                        isEnabling = false;

                    // Broadcast a hand made intent to do the same than Android Intent but with less states
                    context.sendBroadcast(new Intent(HotSpotManager.WIFI_AP_STATE_CHANGED_ACTION)
                            .putExtra(HotSpotManager.EXTRA_WIFI_AP_STATE, state)
                            .putExtra(HotSpotManager.EXTRA_PREVIOUS_WIFI_AP_STATE, lastHotSpotState));

                    lastHotSpotState = state;
                }

            }

        }
    }

    /**
     * Loops while isStatusThreadRunning holds. Each pass optionally scans clients, then rechecks
     * the state, then sleeps 1.5 s when enabled and 0.1 s otherwise.
     */
    @Override
    public void run() {
        while (isStatusThreadRunning) {

            int state;
            if (getHotSpotState() == WIFI_AP_STATE_ENABLED) {

                Map<String, HotSpotClient> connectedDevices = new HashMap<>();

                // analyze the ARP file for connected devices
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        String[] data = line.split(" +");
                        if (data != null && data.length >= 4) {
                            String ip = data[0];
                            String wifiAddress = data[3];
                            // An entry is kept only when it has a six-pair address that is not all
                            // zeros and an IP starting with "192.". Each kept entry can wait up to
                            // 1 s for the reachability probe, and a repeated address keeps its
                            // last line.
                            if (wifiAddress.matches("..:..:..:..:..:..")
                                    && !wifiAddress.equals("00:00:00:00:00:00")
                                    && ip.startsWith("192.")) {

                                boolean isReachable = InetAddress.getByName(data[0]).isReachable(1000);
                                connectedDevices.put(wifiAddress, new HotSpotClient(ip, wifiAddress, data[5], isReachable));
                            }
                        }
                    }
                    // Vector.equals compares elements pairwise in order, so any difference in a
                    // client's fields or in their order triggers a replace and a broadcast.
                    Vector<HotSpotClient> newClients = new Vector<>(connectedDevices.values());
                    if (!newClients.equals(wifiApClients)) {
                        synchronized (wifiApClients) {
                            wifiApClients.removeAllElements();
                            wifiApClients.addAll(newClients);
                        }
                        context.sendBroadcast(new Intent(WIFI_AP_CLIENT_LIST_CHANGED_ACTION));
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                    }
                }
            } else
                wifiApClients.removeAllElements();

            // The state is read again because the scan may have taken several seconds.
            state = getHotSpotState();

            synchronized (wifiApStateReceiver) {
                if (state != lastHotSpotState) {
                    if (state == WIFI_AP_STATE_ENABLED)
                        isEnabling = false;

                    // Broadcast a hand made intent to do the same than Android Intent but with less states
                    context.sendBroadcast(new Intent(WIFI_AP_STATE_CHANGED_ACTION)
                            .putExtra(EXTRA_WIFI_AP_STATE, state)
                            .putExtra(EXTRA_PREVIOUS_WIFI_AP_STATE, lastHotSpotState));

                    lastHotSpotState = state;
                }

            }

            // Stops only once DISABLED has been recorded and no enable is pending. It then
            // restores station Wi-Fi to its saved value and drops the key, and continue ends the
            // loop because the flag is now false.
            if (lastHotSpotState == WIFI_AP_STATE_DISABLED && !isEnabling) {
                isStatusThreadRunning = false;
                if (preferences.contains(WAS_WIFI_ENABLED)) {
                    wifiManager.setWifiEnabled(preferences.getBoolean(WAS_WIFI_ENABLED, true));
                    preferences.edit().remove(WAS_WIFI_ENABLED).commit();
                }
                continue;
            }

            try {
                Thread.sleep(state == WIFI_AP_STATE_ENABLED ? 1500L : 100L);
            } catch (Exception ex) {
            }
        }
    }

    private static StringBuilder sbLog = null;

    public static String getLogText() {
        return sbLog != null ? sbLog.toString() : null;
    }

    private static void log(String text) {
    }
}
