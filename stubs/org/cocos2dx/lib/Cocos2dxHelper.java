// Stand-in for the cocos2d-x engine's helper: the native game would get these results; here they
// are logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";

	public static void fbShareResult(int result) {
		Log.d(TAG, "fbShareResult " + result);
	}

	public static void twitterResult(int result) {
		Log.d(TAG, "twitterResult " + result);
	}

	public static void payResult(int result, String data) {
		Log.d(TAG, "payResult " + result + " " + data);
	}
}
