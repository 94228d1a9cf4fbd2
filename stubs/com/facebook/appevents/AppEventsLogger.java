// Stand-in for the Facebook SDK's app event logger: logs the events it is given.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		Log.d("AppEventsLogger", "logEvent " + eventName);
	}
}
