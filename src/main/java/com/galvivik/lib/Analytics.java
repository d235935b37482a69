/*
 * Logs a Firebase Analytics SELECT_CONTENT event whose bundle carries category, action and label
 * strings, fetching the Firebase instance for the given activity on every call.
 */
package com.galvivik.lib;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
	
	public void trackEvent(Activity context, String cat, String action, String label){
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
		Bundle bundle = new Bundle();
		bundle.putString("category", cat);
		bundle.putString("action", action);
		bundle.putString("label", label);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

}
