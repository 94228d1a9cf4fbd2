// Stand-in for the Facebook SDK's access token (sign-in service not reached here): a login that
// comes back OK makes a token that stays valid for 60 days.
package com.facebook;

public class AccessToken {
	private static AccessToken current;
	private final long expires;

	public AccessToken(long expires) {
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() >= expires;
	}
}
