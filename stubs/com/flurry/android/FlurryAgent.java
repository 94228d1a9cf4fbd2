// Stand-in for the Flurry analytics SDK (a service not reached here): logs what it is given.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Builder options are ignored; build only logs the key, where Flurry's starts a session.
 */
public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void setUserId(String id) {
		Log.d(TAG, "setUserId " + id);
	}

	public static void logEvent(String event) {
		Log.d(TAG, "logEvent " + event);
	}

	public static void logEvent(String event, boolean timed) {
		Log.d(TAG, "logEvent " + event + " timed " + timed);
	}

	public static void endTimedEvent(String event) {
		Log.d(TAG, "endTimedEvent " + event);
	}

	public static class Builder {
		public Builder withLogEnabled(boolean enabled) { return this; }
		public Builder withCaptureUncaughtExceptions(boolean capture) { return this; }
		public Builder withContinueSessionMillis(long millis) { return this; }
		public Builder withLogLevel(int level) { return this; }

		public void build(Context context, String apiKey) {
			Log.d(TAG, "build " + apiKey);
		}
	}
}
