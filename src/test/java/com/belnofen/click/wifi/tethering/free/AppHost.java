/*
 * Base for the app's Robolectric tests. Before each test it gives the application Wi-Fi and
 * telephony features and installs HotSpotDevice as the Wi-Fi service, so the app's hotspot calls
 * reach that device. Tests then launch the manifest's launcher activity and drive it through
 * helpers that read, edit and click views and drain the main looper. After each test, forget
 * resets the app's static singletons by reflection, because Robolectric reuses the JVM and the
 * next test would otherwise see the last hotspot state.
 */
package com.belnofen.click.wifi.tethering.free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.belnofen.click.wifi.tethering.free.manager.HotSpotManager;
import com.galvivik.lib.AdsSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Vector;
import java.util.concurrent.Callable;

import device.HotSpotDevice;

/** The host's part, as a phone gives it: Wi-Fi, telephony and the hotspot device; then the app's launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected Application app;
    protected HotSpotDevice device;

    @Before
    public void phone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        device = new HotSpotDevice(app);
        // Set before any launch, so the activity gets this device when it looks up the Wi-Fi
        // service.
        shadowOf(app).setSystemService(Context.WIFI_SERVICE, device);
    }

    protected ActivityController<? extends Activity> launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher component's class is loaded by name, so the tests follow whichever activity
        // the manifest marks as launcher.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible, so the
        // screen is ready to inspect.
        return Robolectric.buildActivity(main, launcher).setup();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void edit(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as toasts and view updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the main looper
        // between checks so posts from background threads land; the final assert fails if the
        // condition never held.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The app's singletons outlive a test in this JVM: turn the hotspot off, let its status thread end, forget them. */
    @After
    public void forget() throws InterruptedException {
        Object manager = ReflectionHelpers.getStaticField(HotSpotManager.class, "wifiApManager");
        if (manager != null) {
            // The manager's handler thread is drained first, so queued work finishes before the
            // device is switched off.
            shadowOf(ReflectionHelpers.<Handler>getField(manager, "wifiThreadHandler").getLooper()).idle();
            device.setWifiApEnabled(null, false);
            // Joining the status thread, for up to 10 seconds, keeps it from running into the next
            // test.
            Thread status = ReflectionHelpers.getField(manager, "statusThread");
            if (status != null)
                status.join(10000);
        }
        // These fields are reset even when no manager was made, so every test starts from the same
        // empty state.
        ReflectionHelpers.setStaticField(HotSpotManager.class, "wifiApManager", null);
        ReflectionHelpers.setStaticField(HotSpotManager.class, "lastHotSpotState", -1);
        ReflectionHelpers.<Vector<?>>getStaticField(HotSpotManager.class, "wifiApClients").clear();
        ReflectionHelpers.setStaticField(AdsSelector.class, "instance", null);
    }
}
