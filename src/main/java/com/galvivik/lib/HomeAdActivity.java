/*
 * Shows a full-screen promotion for another app at intervals and records whether the user has
 * followed it. Callers use showHomeAd from an activity or a fragment, which asks isHomeAdReady.
 * isHomeAdReady checks a fixed end date through isTimeToShow, then counts calls and elapsed hours
 * in the default shared preferences. Only when both pass does showHomeAd start this activity for a
 * result with RC_HOME_AD. The activity's button marks the ad as clicked, which stops every later
 * showing, and opens the store page; the close button just finishes.
 */
package com.galvivik.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeAdActivity extends Activity{

    public static final String HOME_AD_ALREADY_CLICKED = "HOME_AD_ALREADY_CLICKED_2_2018com.galvivik.print.everything";
    private static final String HOME_AD_OPEN_TIME = "HOME_AD_OPEN_TIME_2_2018com.galvivik.print.everything";
    private static final String HOME_AD_CLICK_TIMES = "HOME_AD_CLICK_TIMES_2_2018com.galvivik.print.everything";
    public static final String PACKAGE_TO_SHOW = "com.galvivik.print.everything";
    public static final int RC_HOME_AD = 1953;
    private static final String SHOW_UNTIL_DATE = "05/03/2018";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_ad);

        findViewById(R.id.btnHomeAd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before leaving, so isHomeAdReady returns false from now on,
                // whatever the count or elapsed time.
                PreferenceManager.getDefaultSharedPreferences(HomeAdActivity.this)
                        .edit().putBoolean(HOME_AD_ALREADY_CLICKED, true).apply();
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+ PACKAGE_TO_SHOW);
                Intent intentLaunch = new Intent(Intent.ACTION_VIEW, uri);
                // The store page is started in its own task, separate from this app's back stack.
                intentLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentLaunch);
                finish();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected static boolean isHomeAdReady(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean alreadyClicked = sharedPreferences.getBoolean(HOME_AD_ALREADY_CLICKED, false);
        // The end-date check comes before the counter, so past that date the count is no longer
        // advanced or saved.
        if(!isTimeToShow()) return false;
        if (!alreadyClicked) {
            // Only every second unclicked call reaches the time check. A stored 0 becomes 1 and is
            // saved. A stored 1 becomes 2, is reset to 0 and goes on to the time check, whether or
            // not the ad then shows.
            int clickTimes = sharedPreferences.getInt(HOME_AD_CLICK_TIMES, 0) + 1;
            if(clickTimes>1){
                sharedPreferences.edit().putInt(HOME_AD_CLICK_TIMES, 0).apply();
                Date openTime = new Date(sharedPreferences.getLong(HOME_AD_OPEN_TIME, System.currentTimeMillis()));
                // Whole hours since the last showing, truncated by integer division. For example,
                // 24h59m gives 24, which fails the > 24 test, so 25 full hours are needed. With no
                // time stored, the default is now, giving 0, and the contains check lets the first
                // showing through.
                long timeSinceLast = (System.currentTimeMillis() - openTime.getTime()) / 1000 / 60 / 60;
                if (timeSinceLast > 24 || !sharedPreferences.contains(HOME_AD_OPEN_TIME)) {
                    // Storing the time here starts the next 25-hour wait.
                    sharedPreferences.edit().putLong(HOME_AD_OPEN_TIME, System.currentTimeMillis()).apply();
                    return true;
                }
            }else sharedPreferences.edit().putInt(HOME_AD_CLICK_TIMES, clickTimes).apply();
        }
        return false;
    }
    protected static boolean showHomeAd(Activity context){
        if(isHomeAdReady(context)){
            context.startActivityForResult(new Intent(context,HomeAdActivity.class),RC_HOME_AD);
            return true;
        }else return false;
    }
    /**
     * Works like the activity overload, but the result goes to the fragment. The fragment must be
     * attached, because its activity is used as the context.
     */
    protected static boolean showHomeAd(Fragment context){
        if(isHomeAdReady(context.getActivity())){
            context.startActivityForResult(new Intent(context.getActivity(),HomeAdActivity.class),RC_HOME_AD);
            return true;
        }else return false;
    }
    private static boolean isTimeToShow(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date showUntil;
        try {
            // The date is read as midnight of that day in the device's default time zone. If it
            // cannot be parsed, the ad is never shown.
            showUntil = simpleDateFormat.parse(SHOW_UNTIL_DATE);
        } catch (ParseException e) {
            return false;
        }
        return System.currentTimeMillis() < showUntil.getTime();
    }
}
