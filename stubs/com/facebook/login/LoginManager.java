// Stand-in for the Facebook SDK's login: starts the login screen for result (request code 64207);
// a result that comes back OK makes the current access token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Unlike the Facebook SDK, which reads the token from the login reply, any OK result makes one
 * lasting sixty days.
 */
public class LoginManager {
	public static final int REQUEST_CODE = 64207;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK)
					AccessToken.setCurrentAccessToken(new AccessToken(System.currentTimeMillis() + 60L * 24 * 3600 * 1000));
				CallbackManager.deliver(callback, resultCode, new LoginResult());
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent("com.facebook.login.LOGIN").putStringArrayListExtra("permissions", new ArrayList<>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
