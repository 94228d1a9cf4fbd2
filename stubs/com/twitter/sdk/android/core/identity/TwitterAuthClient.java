// Stand-in for the Twitter SDK's authorization: starts the authorize screen for result (request
// code 140); a result that comes back OK becomes the active session, any other is a failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
	public static final int REQUEST_CODE = 140;
	private Callback<TwitterSession> callback;

	public void authorize(Activity activity, Callback<TwitterSession> callback) {
		this.callback = callback;
		activity.startActivityForResult(new Intent("com.twitter.sdk.android.AUTHORIZE"), REQUEST_CODE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || callback == null) return;
		Callback<TwitterSession> pending = callback;
		callback = null;
		if (resultCode == Activity.RESULT_OK) {
			TwitterSession session = new TwitterSession();
			TwitterCore.getInstance().getSessionManager().setActiveSession(session);
			pending.success(new Result<>(session));
		} else {
			pending.failure(new TwitterException("authorize result " + resultCode));
		}
	}
}
