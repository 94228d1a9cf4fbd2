// Stand-in for the Twitter SDK's entry point: logs the consumer key it is given.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
	public static void initialize(TwitterConfig config) {
		Log.d("Twitter", "initialize " + config.authConfig.consumerKey);
	}
}
