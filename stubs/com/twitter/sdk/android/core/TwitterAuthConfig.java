// Stand-in for the Twitter SDK's consumer key and secret.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
	final String consumerKey;

	public TwitterAuthConfig(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
	}
}
