/* Stand-in for Crashlytics (not served here): crash logs go to Android's log. */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        // Logcat only, unlike Crashlytics, which also keeps the line for the next crash report.
        Log.println(priority, tag, msg);
    }
}
