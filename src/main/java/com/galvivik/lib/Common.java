/*
 * Opens outside screens through intents: the store page to rate, a text chooser carrying the store
 * link or the signing-key hash, an email draft and a fixed web page. Each method builds one intent
 * and starts it on the given context. The two text methods both go through sendText, which wraps a
 * plain-text send in a chooser.
 */
package com.galvivik.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class Common {

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    private static final String FACEBOOK_URL = "https://www.facebook.com/galvivik";

    protected static void rate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The new-task flag lets this start from a context that is not an activity, such as the
        // Application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // the store link is shared as it is; apiKeyKey is not used (the app passes none)
    protected static void share(Context context, String shareTitle, String apiKeyKey) {
        sendText(context, shareTitle, STORE_URL + context.getPackageName());
    }

    protected static String getHashKey(Activity context) {
        String hashKey = null;
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Each signature overwrites hashKey, so every digest is logged but only the last one
            // is returned.
            for (Signature signature : signatures) {
                // SHA is the standard Java alias for SHA-1; the digest is Base64-encoded without
                // line breaks so it stays a single token.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                Log.d("KeyHash", hashKey);
            }
        } catch (Exception e) {
            Log.e("KeyHash", "no signing key", e);
        }
        return hashKey;
    }

    protected static void shareHashKey(Activity context) {
        sendText(context, "KeyHash", getHashKey(context));
    }

    protected static void sendEmail(Activity context, String email) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    // dev: a developer's try, not recorded as done
    protected static void facebookPage(Activity context, boolean dev) {
        // The preference is applied before the page is started, so the flag is stored even if
        // starting the page then throws.
        if (!dev)
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(GalvivikLib.PREF_FACEBOOK_DONE, true).apply();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL)));
    }

    private static void sendText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        // The flag goes on the chooser, because that is the intent actually started; this lets
        // share work from an Application context too.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
