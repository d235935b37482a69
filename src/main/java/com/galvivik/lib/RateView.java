/*
 * Decides when to ask the user for a rating and shows the request as an overlay on the activity's
 * content. tryToShowView calls launchRater, which counts calls in the default shared preferences
 * and checks the first-launch time and a next-allowed time. When these pass, show inflates the
 * dialog, sets its icon and text, and moves the next-allowed time a day ahead. The rated flag, set
 * by the rate button, ends every later showing. The last inflated overlay is held in a static
 * field so that a later call that does not show can remove it.
 */
package com.galvivik.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RateView extends RelativeLayout {

    private Activity activity;
    /**
     * Static, so it points at the latest overlay from any activity until it is replaced. Every
     * listener in show acts on this field, not on the view it was created with.
     */
    private static View child;
    public static final String PREF_ALREADY_RATED = "DONT_SHOW_AGAIN";
    private static final String LAUNCHER_COUNT = "LAUNCHER_COUNT";
    private static final String FIRST_LAUNCH = "FIRST_LAUNCH";
    private static final String LAUNCH_TOMORROW = "LAUNCH_TOMORROW";
    private static final int LAUNCH_TO_SHOW = 3;
    private static final int DAYS_TO_SHOW = 2;
    /**
     * When true, the rated flag is ignored and the timing checks alone decide.
     */
    private static final boolean testShowView = false;

    private RateAppListener rateAppListener;
    public RateView(Context context) {
        super(context);
    }

    public RateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOptions(Activity activity, RateAppListener rateAppListener){
        this.rateAppListener=rateAppListener;
        this.activity = activity;

    }

    /**
     * Consumes Back on its first down event, calling the listener, and on the matching up event.
     * Other keys, repeats, or a view without setOptions fall through. The listener is called
     * without a null check.
     */
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (activity != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        state.startTracking(event, this);
                        rateAppListener.onBackButtonClick();
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP
                            && !event.isCanceled()
                            && state.isTracking(event)) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    protected static void tryToShowView(Activity activity, String text, int resImg){
        if(launchRater(activity)) {
            show(activity,text,resImg);
        } else {
            // When the rater says no, an overlay left from an earlier show is taken off this
            // activity's content frame.
            if (child != null) {
                final FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                layout.removeView(child);
            }
        }
    }

    protected static void show(final Activity activity, final String text, final int resImg){
        final FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        child = activity.getLayoutInflater().inflate(R.layout.dialog_rate, null);
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(p);
        RateView lyM = (RateView) child.findViewById(R.id.lyMainRate);
        lyM.setOptions(activity, new RateAppListener() {
            @Override
            public void onBackButtonClick() {
                child.setVisibility(GONE);
                layout.removeView(child);
            }
        });
        ((ImageView)child.findViewById(R.id.icon)).setImageResource(resImg);
        ((TextView) child.findViewById(R.id.txtScans2)).setText(text);
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // The next-allowed time is set as soon as the overlay appears, not when a button is
        // pressed, so any showing blocks the next one for a day.
        editor.putLong(LAUNCH_TOMORROW, System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS).apply();
        child.findViewById(R.id.btnRateIt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is recorded before Common.rate is called, so launchRater returns false
                // on every later call.
                editor.putBoolean(PREF_ALREADY_RATED, true).apply();
                child.setVisibility(GONE);
                layout.removeView(child);
                Common.rate(activity);
            }
        });
        child.findViewById(R.id.btnRateLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                child.setVisibility(GONE);
                layout.removeView(child);
            }
        });
        // Tapping the dialog's root, anywhere outside a child with its own listener, also
        // dismisses it.
        child.findViewById(R.id.lyMainRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                child.setVisibility(GONE);
                layout.removeView(child);
            }
        });
        layout.addView(child);
        child.requestFocus();
    }

    public interface RateAppListener {
        void onBackButtonClick();
    }

    private static boolean launchRater(Context context){
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean dontShowAgain = pref.getBoolean(PREF_ALREADY_RATED, false);

        // The rated check comes before counting, so once the app is rated the counter stops
        // advancing.
        if (dontShowAgain && !testShowView) return false;

        SharedPreferences.Editor editor = pref.edit();
        // Every call that passes the rated check counts as a launch, whether or not the overlay is
        // then shown.
        long launch_count = pref.getLong(LAUNCHER_COUNT, 0) + 1;
        editor.putLong(LAUNCHER_COUNT, launch_count);
        editor.apply();

        // Get date of first launch
        Long date_firstLaunch = pref.getLong(FIRST_LAUNCH, 0);
        // On the first counted call, the current time is stored as the first launch.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong(FIRST_LAUNCH, date_firstLaunch);
            editor.commit();
        }

        // Wait at least LAUNCH_TO_SHOW launches and DAYS_TO_SHOW days
        if (launch_count >= LAUNCH_TO_SHOW) {
            // Worked example: on the third call, with the first launch 49 hours ago and no
            // LAUNCH_TOMORROW stored (read as 0), all three tests pass and the method returns
            // true. After show, LAUNCH_TOMORROW becomes now plus 24 hours, so the next showing
            // waits another day even though the count keeps rising.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_TO_SHOW * DateUtils.DAY_IN_MILLIS)) {
                Long launchTomorrow = pref.getLong(LAUNCH_TOMORROW, 0);
                if (System.currentTimeMillis() >= launchTomorrow) {
                    return true;
                }
            }
        }
        return false;
    }
}
