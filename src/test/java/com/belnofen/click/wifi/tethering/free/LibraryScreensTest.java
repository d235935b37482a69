/*
 * Checks the library screens layered on the main activity: the rate dialog and when it returns,
 * sharing, the more-apps list, the quit dialog on back, the EU cookies notice, banner and
 * interstitial ads with their switches, rewarded video and the home ad. Each test launches the app
 * through AppHost and acts on views. It then asserts on started intents, stored preferences,
 * toasts or lines logged under the Ads tag.
 */
package com.belnofen.click.wifi.tethering.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivik.lib.AdsSelector;
import com.galvivik.lib.GalvivikLib;
import com.galvivik.lib.HomeAdActivity;
import com.galvivik.lib.MoreAppsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

public class LibraryScreensTest extends AppHost {

    /**
     * Store-page prefix that rate and app-list clicks use, with the package name appended.
     */
    private static final String STORE = "market://details?id=";

    @Test
    public void rateButtonShowsTheDialogAndLaterBackgroundOrBackCloseIt() throws Exception {
        Activity activity = launch().get();
        // Clicking rate shows the dialog with the app icon and name; each of the close paths below
        // must remove its root view.
        click(activity, R.id.buttonRate);
        assertNotNull(((ImageView) activity.findViewById(R.id.icon)).getDrawable());
        assertEquals("1-Click WiFi Tethering", text(activity, R.id.txtScans2));
        // Three ways close the dialog: the later button, a tap on its background, and back.
        click(activity, R.id.btnRateLater);
        assertNull(activity.findViewById(R.id.lyMainRate));

        click(activity, R.id.buttonRate);
        click(activity, R.id.lyMainRate);
        assertNull(activity.findViewById(R.id.lyMainRate));

        click(activity, R.id.buttonRate);
        back(activity);
        assertNull(activity.findViewById(R.id.lyMainRate));
        // Back closes only the rate dialog; it must not also open the quit dialog.
        assertNull(activity.findViewById(R.id.lyBgQuit));
    }

    @Test
    public void rateComesAfterThreeLaunchesAndTwoDaysOnceADayUntilRated() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        Activity activity = controller.get();
        // Three resumes in all, counting the one from launch, are not enough while the first
        // launch is recent.
        controller.pause().resume().pause().resume();
        assertNull(activity.findViewById(R.id.lyMainRate));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // FIRST_LAUNCH is moved back two days and one second, 2 × 86,400,000 + 1,000 ms, so the
        // next resume shows the dialog; the click below would fail on a missing view otherwise.
        prefs.edit().putLong("FIRST_LAUNCH", System.currentTimeMillis() - 2 * 86400000L - 1000).apply();
        controller.pause().resume();
        click(activity, R.id.btnRateLater);
        // After later is chosen, the dialog stays away on the next resume.
        controller.pause().resume();
        assertNull(activity.findViewById(R.id.lyMainRate));

        // With LAUNCH_TOMORROW at 0, the dialog comes back on the next resume.
        prefs.edit().putLong("LAUNCH_TOMORROW", 0).apply();
        controller.pause().resume();
        // Rating opens the store page; after that, even a zeroed LAUNCH_TOMORROW brings no dialog.
        click(activity, R.id.btnRateIt);
        assertEquals(STORE + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        prefs.edit().putLong("LAUNCH_TOMORROW", 0).apply();
        controller.pause().resume();
        assertNull(activity.findViewById(R.id.lyMainRate));
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        // Share starts a chooser titled with the app's share string, wrapping a plain-text send
        // that carries the store link.
        click(launch().get(), R.id.buttonShare);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsListsTheOtherAppsInOrder() throws Exception {
        click(launch().get(), R.id.buttonMoreApps);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MoreAppsActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records activity starts, so the recorded intent is replayed into a real
        // MoreAppsActivity.
        Activity moreApps = Robolectric.buildActivity(MoreAppsActivity.class, intent).setup().get();
        ListView list = moreApps.findViewById(R.id.list_main_apps);
        assertEquals("More apps", text(moreApps, R.id.txtTitle));
        // Eight apps are listed, and rows 0, 1, 2 and 7 are spot-checked to confirm their order.
        assertEquals(8, list.getAdapter().getCount());
        String[] names = {"Dead Radar Camera", "Keep Calm Creator", "Scratch Animal Quiz", "Print your T-Shirt"};
        int[] rows = {0, 1, 2, 7};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(rows[i], null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        }
        // Clicking a row opens that app's store page; row 0 is the first app.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(STORE + "com.galvivik.camera.dead.radar", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsTheQuitAppsThatCancelBackAndQuitClose() throws Exception {
        Activity activity = launch().get();
        // The first back opens the quit dialog, showing a four-column grid of the same eight apps.
        back(activity);
        RecyclerView apps = activity.findViewById(R.id.recyclerView_quit_apps);
        assertEquals(4, ((GridLayoutManager) apps.getLayoutManager()).getSpanCount());
        assertEquals(8, apps.getChildCount());
        assertEquals("Keep Calm Creator", ((TextView) apps.getChildAt(1).findViewById(R.id.text_quit_apps)).getText().toString());
        // Item 7, the last, opens its store page while the dialog stays open; cancel then closes
        // it.
        apps.getChildAt(7).performClick();
        assertEquals(STORE + "com.galvivik.tshirt.print", shadowOf(app).getNextStartedActivity().getDataString());
        click(activity, R.id.btnCancel);
        assertNull(activity.findViewById(R.id.lyBgQuit));

        // Back while the dialog is open closes it without finishing the activity.
        back(activity);
        back(activity);
        assertNull(activity.findViewById(R.id.lyBgQuit));
        assertFalse(activity.isFinishing());

        back(activity);
        // Only quit finishes the activity.
        click(activity, R.id.btnQuit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cookiesNoticeShowsOnceInTheEuAndNowhereElse() throws Exception {
        // The default locale decides the region: the US gets no notice, while Germany, in the EU,
        // does.
        Locale.setDefault(Locale.US);
        ActivityController<? extends Activity> controller = launch();
        assertNull(controller.get().findViewById(R.id.textView_cookies));
        controller.pause().stop().destroy();

        Locale.setDefault(Locale.GERMANY);
        controller = launch();
        Activity activity = controller.get();
        TextView notice = activity.findViewById(R.id.textView_cookies);
        // The notice text carries its policy link as a URL span.
        URLSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.length(), URLSpan.class);
        assertEquals("https://www.google.com/policies/technologies/cookies/", links[0].getURL());
        // Accepting removes the notice, and a later resume does not bring it back.
        click(activity, R.id.button_cookies);
        assertNull(activity.findViewById(R.id.textView_cookies));
        controller.pause().resume();
        assertNull(activity.findViewById(R.id.textView_cookies));
    }

    @Test
    public void startShowsTheBannerAndEnableTheInterstitial() throws Exception {
        Activity activity = launch().get();
        ViewGroup banner = activity.findViewById(R.id.admobBannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner container holds one ad view; with REMOVE_ADS set it is instead hidden and
        // empty.
        assertEquals(1, banner.getChildCount());
        click(activity, R.id.buttonCreate);
        // The create button shows the interstitial, which the ads layer logs under the Ads tag.
        assertTrue(logged("interstitial ca-app-pub-3940256099942544/1033173712 shown"));
    }

    @Test
    public void removeAdsHidesTheBannerAndStopsTheInterstitial() throws Exception {
        // REMOVE_ADS is set before launch, so the first screen already reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("REMOVE_ADS", true).apply();
        Activity activity = launch().get();
        ViewGroup banner = activity.findViewById(R.id.admobBannerView);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        click(activity, R.id.buttonCreate);
        // No Ads line contains "shown" at all, so no ad of any kind was shown.
        assertFalse(logged("shown"));
    }

    @Test
    public void euUserWithoutAdsConsentGetsNonPersonalisedAds() throws Exception {
        // An EU user who refused ad consent gets banner requests carrying npa=1, the
        // non-personalised flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("PREF_IS_EU", true).putBoolean("PREF_CONSENT_ADS_GRANTED", false).apply();
        launch();
        assertTrue(logged("banner ca-app-pub-3940256099942544/6300978111 loaded: AdRequest{AdMobAdapter=Bundle[{npa=1}]}"));
    }

    @Test
    public void rewardedVideoRewardsAndCloses() throws Exception {
        Activity activity = launch().get();
        final StringBuilder calls = new StringBuilder();
        AdsSelector.RewardedListener listener = new AdsSelector.RewardedListener() {
            @Override
            public void onCloseVideoRewarded() {
                calls.append("closed ");
            }

            @Override
            public void onRewardUser() {
                calls.append("rewarded ");
            }

            @Override
            public void onRewardedNotReady() {
                calls.append("not ready ");
            }
        };
        AdsSelector ads = AdsSelector.getInstance();
        // After setRewardedVideo the ad is ready at once.
        ads.setRewardedVideo(activity, listener, "rewarded");
        assertTrue(ads.isRewardedReady());
        ads.showRewarded(activity, listener);
        ads.showRewarded(activity, listener);
        // The first show rewards and then closes; the second finds no ad ready, so one prepared ad
        // serves one show.
        assertEquals("rewarded closed not ready ", calls.toString());
    }

    @Test
    public void homeAdHasExpiredButItsScreenStillWorks() throws Exception {
        Activity activity = launch().get();
        // showHomeAd returns false on each call and starts no activity.
        assertFalse(GalvivikLib.showHomeAd(activity));
        assertFalse(GalvivikLib.showHomeAd(activity));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The home-ad screen is still built directly, to check its buttons.
        Activity homeAd = Robolectric.buildActivity(HomeAdActivity.class).setup().get();
        // Its button records the click in preferences, opens the store page of the promoted
        // package and finishes.
        click(homeAd, R.id.btnHomeAd);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(HomeAdActivity.HOME_AD_ALREADY_CLICKED, false));
        assertEquals("https://play.google.com/store/apps/details?id=" + HomeAdActivity.PACKAGE_TO_SHOW,
                shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(homeAd.isFinishing());
        homeAd = Robolectric.buildActivity(HomeAdActivity.class).setup().get();
        // The close button also finishes a fresh instance.
        click(homeAd, R.id.close);
        assertTrue(homeAd.isFinishing());
    }

    /** Back as the system hands it on: the focused views see it before the activity (pre-IME). */
    private static void back(Activity activity) {
        // Down and up are each sent first through pre-IME dispatch, where a focused view can
        // consume them; only an unconsumed event falls through to normal dispatch and the
        // activity.
        View decor = activity.getWindow().getDecorView();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (!decor.dispatchKeyEventPreIme(event))
                decor.dispatchKeyEvent(event);
        }
        // Idling runs whatever the back handling posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True if any line logged under the Ads tag contains the given text.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
            if (item.msg.contains(message))
                return true;
        return false;
    }
}
