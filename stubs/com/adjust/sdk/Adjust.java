// Stand-in for the Adjust attribution SDK (an ad service not reached here): logs what it is given.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
	private static final String TAG = "Adjust";

	public static void onCreate(AdjustConfig config) {
		Log.d(TAG, "onCreate " + config.appToken + " " + config.environment + " " + config.logLevel);
	}

	public static void onResume() {
		Log.d(TAG, "onResume");
	}

	public static void onPause() {
		Log.d(TAG, "onPause");
	}

	public static void trackEvent(AdjustEvent event) {
		Log.d(TAG, "trackEvent " + event.eventToken);
	}
}
