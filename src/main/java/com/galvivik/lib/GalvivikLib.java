/*
 * Static entry points for the library: each method forwards to a helper class, so callers need
 * only this class. showQuitApps builds a new QuitAppsView on each call. showFacebookPage swallows
 * any exception from its helper.
 */
package com.galvivik.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public class GalvivikLib {

    /**
     * A preference key exposed to callers; this class never reads it.
     */
    public static final String PREF_FACEBOOK_DONE = "PREF_FACEBOOK_DONE";

    /**
     * Stores the tracking id and the default font in shared preferences through GalvivikLibUtils.
     */
    public static void initializeGalvivikLib(Context context, String trackingId, String defaultFont){
        GalvivikLibUtils.initializeGalvivikLib(context, trackingId, defaultFont);
    }

    public static void rate(Context context){
        Common.rate(context);
    }

    public static void share(Context context, String shareTitle, String apiKeyKey){
        Common.share(context, shareTitle, apiKeyKey);
    }

    public static void getHashKey(Activity context) {
        Common.getHashKey(context);
    }

    public static void shareHashKey(Activity context){
        Common.shareHashKey(context);
    }

    public static void sendEmail(Activity context, String email) {
        Common.sendEmail(context, email);
    }

    public static void launchMoreApps(Activity context){
        MoreAppsActivity.launchMoreApps(context);
    }

    public static void setImageMoreApps(View rootView, Activity contect){
        MoreAppsActivity.setImgMoreApps(rootView, contect);
    }

    /**
     * Returns nothing; the helper is called only for its effect.
     */
    public static void isHomeAdReady(Context context){
        HomeAdActivity.isHomeAdReady(context);
    }

    public static boolean showHomeAd(Activity context){
        return HomeAdActivity.showHomeAd(context);
    }

    /**
     * Fragment overload that passes the fragment itself to the helper.
     */
    public static boolean showHomeAd(Fragment context){
        return HomeAdActivity.showHomeAd(context);
    }

    public static void showCookiesView(Activity context){
        CookiesView.showCookiesView(context);

    }

    public static void tryToShowRate(Activity context, String rateTitle, int resImg){
        RateView.tryToShowView(context, rateTitle, resImg);
    }

    public static void showRate(Activity context, String rateTitle, int resImg){
        RateView.show(context, rateTitle, resImg);
    }

    public static void showQuitApps(Activity context){
        QuitAppsView quitApp = new QuitAppsView(context);
        quitApp.show(context);
    }

    public static void showFacebookPage(Activity context, boolean dev) {
        try{
            // Any exception is discarded, so callers never see a failure.
            Common.facebookPage(context, dev);
        }catch(Exception ex){}
    }

    /**
     * Always returns false.
     */
    public static boolean isAmazonOn(){
        return false;
    }
}
