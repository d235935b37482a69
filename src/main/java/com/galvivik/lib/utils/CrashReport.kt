/*
 * Sends a text message, or an exception's message, to the Crashlytics log only while the analytics
 * consent preference is on; any IllegalStateException from logging is swallowed.
 */
package com.galvivik.lib.utils

import android.content.Context
import androidx.preference.PreferenceManager
import com.crashlytics.android.Crashlytics

fun crashReport(context: Context, message: String) {
    // A missing consent key reads as true, so logging happens until the preference is stored as
    // false.
    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_CONSENT_ANALITYCS_GRANTED", true)) {
        try {
            Crashlytics.log(1, "CRASH_REPORT", message)
        } catch (e: IllegalStateException) {

        }
    }
}

fun crashReport(context: Context, exception: Exception) {
    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_CONSENT_ANALITYCS_GRANTED", true)) {
        try {
            // Only the exception's message text is logged, not its type or stack trace.
            Crashlytics.log(1, "CRASH_REPORT", exception.message)
        } catch (e: IllegalStateException) {

        }
    }
}
