// Stand-in for the Twitter SDK's user session.
package com.twitter.sdk.android.core;

public class TwitterSession {
}
