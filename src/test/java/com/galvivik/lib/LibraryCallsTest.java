/*
 * Calls the library helpers directly, outside the app's screens. It covers intents for rating,
 * mail, a web page, more apps and the signing-key hash, Picasso bitmap loading, analytics and
 * crash logging, stroked text drawing, the scratch invalidation processor, the file provider and
 * the ad interval. JUnit makes a new instance for each test, so the application and a plain set-up
 * activity are fresh each time. Started intents are read back one at a time through next.
 */
package com.galvivik.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belnofen.click.wifi.tethering.free.utils.Utils;
import com.galvivik.lib.scratch.ScratchoffController;
import com.galvivik.lib.scratch.processors.InvalidationProcessor;
import com.galvivik.lib.utils.CrashReportKt;
import com.galvivik.lib.views.StrokedButton;
import com.galvivik.lib.views.StrokedTextView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryCallsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A bare Activity is enough wherever a method needs an activity rather than the application
     * context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void rateMailFacebookAndMoreAppsSendTheirIntents() {
        // rate is given the Application, which works because its intent carries the new-task flag.
        GalvivikLib.rate(app);
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
        GalvivikLib.sendEmail(activity, "help@example.com");
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());

        // With dev true the page opens without being recorded; with false, PREF_FACEBOOK_DONE is
        // also stored.
        GalvivikLib.showFacebookPage(activity, true);
        assertEquals("https://www.facebook.com/galvivik", next().getDataString());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(GalvivikLib.PREF_FACEBOOK_DONE, false));
        GalvivikLib.showFacebookPage(activity, false);
        assertEquals("https://www.facebook.com/galvivik", next().getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(GalvivikLib.PREF_FACEBOOK_DONE, false));

        View image = new View(activity);
        // The view becomes a more-apps button: a click starts MoreAppsActivity.
        GalvivikLib.setImageMoreApps(image, activity);
        image.performClick();
        assertEquals(MoreAppsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void hashKeyOfTheSigningKeyIsLoggedAndShared() {
        // The package gets one fixed signature, so the hash is known in advance; getHashKey logs
        // it, and shareHashKey sends the same text through a chooser.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102")};
        String sha1OfKey = "DKYj4oVfLHXIQq0wL+gg5BtNGX0=";
        GalvivikLib.getHashKey(activity);
        assertEquals(sha1OfKey, ShadowLog.getLogsForTag("KeyHash").get(0).msg);
        GalvivikLib.shareHashKey(activity);
        // The chooser wraps the send intent, whose text is the hash.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(sha1OfKey, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void picassoHandsEachLoadedBitmapToItsListener() throws Exception {
        // Picasso takes its context from this provider, so the provider must be set up before the
        // first load.
        Robolectric.setupContentProvider(PicassoProvider.class);
        AtomicReference<Bitmap> first = load(3, 2);
        AtomicReference<Bitmap> second = load(4, 5);
        // Loads finish on Picasso's threads and deliver on the main looper, so the loop runs up to
        // 100 rounds of a 20 ms sleep plus 200 ms of looper time.
        for (int i = 0; i < 100 && (first.get() == null || second.get() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        // The sizes 3×2 and 4×5 tell the two bitmaps apart, proving that each listener got its
        // own.
        assertEquals(3, first.get().getWidth());
        assertEquals(2, first.get().getHeight());
        assertEquals(4, second.get().getWidth());
    }

    private AtomicReference<Bitmap> load(int width, int height) throws Exception {
        // Each size writes its own file, named by width, so the two loads use different URIs.
        File png = new File(app.getFilesDir(), "logo" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final AtomicReference<Bitmap> loaded = new AtomicReference<>();
        PicassoUtils.setBitmap("file://" + png.getAbsolutePath(), new PicassoUtils.BitmapListener() {
            @Override
            public void onBitmapGot(Bitmap bitmap) {
                loaded.set(bitmap);
            }
        });
        return loaded;
    }

    @Test
    public void analyticsAndCrashReportsReachTheirServices() {
        // The event is logged as select_content, with its category, action and label.
        new Analytics().trackEvent(activity, "Clicks", "Enable", "hotspot");
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event.startsWith("select_content "));
        assertTrue(event.contains("category=Clicks") && event.contains("action=Enable") && event.contains("label=hotspot"));

        CrashReportKt.crashReport(app, "boom");
        // A throwable is reported by its message.
        CrashReportKt.crashReport(app, new IllegalStateException("bad state"));
        // Once analytics consent is withdrawn, the third report is dropped, leaving two.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_CONSENT_ANALITYCS_GRANTED", false).apply();
        CrashReportKt.crashReport(app, "not consented");
        assertEquals(2, ShadowLog.getLogsForTag("CRASH_REPORT").size());
        assertEquals("boom", ShadowLog.getLogsForTag("CRASH_REPORT").get(0).msg);
        assertEquals("bad state", ShadowLog.getLogsForTag("CRASH_REPORT").get(1).msg);
    }

    @Test
    public void strokedViewsDrawTheStrokeColourAndWidthOfTheirAttributes() {
        // More red pixels at width 8 than at width 2 shows that the width attribute is read and
        // the stroke is drawn in its colour.
        assertTrue(strokePixels(new StrokedTextView(activity, stroke("2")))
                < strokePixels(new StrokedTextView(activity, stroke("8"))));
        assertTrue(strokePixels(new StrokedButton(activity, stroke("2")))
                < strokePixels(new StrokedButton(activity, stroke("8"))));
    }

    private AttributeSet stroke(String width) {
        // The colour is opaque red, so stroke pixels can match Color.RED exactly.
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.strokeColorGalvivik, "#FFFF0000")
                .addAttribute(R.attr.strokeWidthGalvivik, width)
                .build();
    }

    private static int strokePixels(TextView view) {
        view.setText("WiFi");
        view.setTextSize(40);
        view.setTextColor(Color.BLUE);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 120);
        Bitmap bitmap = Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888);
        // A white background and blue text leave the stroke as the only source of exactly red
        // pixels.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 120; y++)
                if (bitmap.getPixel(x, y) == Color.RED)
                    red++;
        return red;
    }

    @Test
    public void invalidationProcessorRedrawsWhilePathsComeAndProcessingIsAllowed() throws Exception {
        final AtomicInteger redraws = new AtomicInteger();
        // The view counts postInvalidate calls instead of redrawing, because the processor asks
        // for redraws from its own thread.
        ScratchoffController controller = new ScratchoffController(new View(app) {
            @Override
            public void postInvalidate() {
                redraws.incrementAndGet();
            }
        });
        InvalidationProcessor processor = new InvalidationProcessor(controller);
        processor.start();
        // With no paths queued, 100 ms pass without a redraw.
        Thread.sleep(100);
        assertEquals(0, redraws.get());
        // One batch of paths gives exactly one redraw, polled for up to about a second.
        processor.addPaths(Collections.singletonList(new Path()));
        for (int i = 0; i < 100 && redraws.get() == 0; i++)
            Thread.sleep(10);
        assertEquals(1, redraws.get());

        // Clearing the switch ends the processor's work, after which Processor.run clears the
        // active flag.
        controller.setProcessingAllowed(false);
        for (int i = 0; i < 100 && processor.isActive(); i++)
            Thread.sleep(10);
        assertFalse(processor.isActive());
    }

    @Test
    public void fileProviderHandsOutContentUris() {
        File file = new File(app.getFilesDir(), "clients.txt");
        // The URI is built from the provider authority plus the path name mapped to the files
        // directory.
        assertEquals("content://com.belnofen.click.wifi.tethering.free.provider/files/clients.txt",
                FileProvider.getUriForFile(app, "com.belnofen.click.wifi.tethering.free.provider", file).toString());
    }

    @Test
    public void adIsShownOnlyNinetySecondsAfterTheLast() {
        // With no ad shown yet, an ad may be shown; right after one is recorded, it may not.
        assertTrue(Utils.shownAd(app));
        Utils.setLasAdShownTime(app);
        assertFalse(Utils.shownAd(app));
        // PREF_AD_SHOWN_AT set 90,001 ms ago is just past the 90-second gap, so showing is allowed
        // again.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("PREF_AD_SHOWN_AT", System.currentTimeMillis() - 90001).apply();
        assertTrue(Utils.shownAd(app));
    }

    /**
     * Fails the test when no started activity is left to read.
     */
    private Intent next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
