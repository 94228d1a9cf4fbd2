// Stand-in for the Facebook SDK's callback manager: hands an activity result to the callback
// registered for its request code (login 64207, share 64206).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
	public interface ResultHandler {
		void onResult(int resultCode, Intent data);
	}

	private final Map<Integer, ResultHandler> handlers = new HashMap<>();

	public void register(int requestCode, ResultHandler handler) {
		handlers.put(requestCode, handler);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		ResultHandler handler = handlers.get(requestCode);
		if (handler != null) handler.onResult(resultCode, data);
		return handler != null;
	}

	/** Success, cancel or error by the result code, as the SDK's own screens report them. */
	public static <T> void deliver(FacebookCallback<T> callback, int resultCode, T success) {
		if (resultCode == Activity.RESULT_OK) callback.onSuccess(success);
		else if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
		else callback.onError(new FacebookException("result code " + resultCode));
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
