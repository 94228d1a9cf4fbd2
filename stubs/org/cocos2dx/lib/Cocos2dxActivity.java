// Stand-in for the cocos2d-x engine's activity (the engine is native code, not in this project):
// it keeps the storage paths and declares the platform methods that the native game calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

/**
 * Unlike the cocos2d-x activity, whose onCreate loads the native library and builds the GL view,
 * this stub adds nothing to the plain Activity lifecycle.
 */
public abstract class Cocos2dxActivity extends Activity {
	private static final String TAG = "Cocos2dxActivity";

	protected String mAppDataExternalStorageFullPath;
	protected String mAppDataExternalStorageResourcesFullPath;
	protected String mAppDataExternalStorageCacheFullPath;

	public void initAndroidContext(Cocos2dxGLSurfaceView glSurfaceView, Cocos2dxEditText editText) {
		Log.d(TAG, "initAndroidContext " + glSurfaceView + " " + editText);
	}

	public void setViewCreated() {
		Log.d(TAG, "setViewCreated");
	}

	protected void destroy() {
		Log.d(TAG, "destroy");
		finish();
	}

	public abstract void showWaitingViewImp(boolean on, int typeID, String msg);
	public abstract String getDeviceID();
	public abstract String getDeviceInfo();
	public abstract int isDLSpaceEnouth();
	public abstract void clearDir(String path);
	public abstract boolean product(String prdid, String data);
	public abstract void consumeInternal(String[] records);
	public abstract String getOldPurchases();
	public abstract void openLobi(String normalUrl, String lobiUrl, String id, boolean useLobi);
	public abstract void initAnalytics(String id);
	public abstract void initAnalyticsUserID(String id);
	public abstract void analyticsLogEvent(String mes);
	public abstract void analyticsLogMapParamsEvent(String mes, boolean isTimeStart);
	public abstract void analyticsLogEndTimeEvent(String mes);
	public abstract void initAdjust(String id);
	public abstract void shareFbPhoto(String imgPath);
	public abstract void twitterInit(String tk, String ts);
	public abstract void twitterShare(String twTitle, String twShareUrl, String imgPath);
	public abstract void copyToClipboard(String text);
	public abstract void addNoticfy(String title, String message, int delay, String tagID, int cycle);
	public abstract void clearSysNotification(String id);
	public abstract boolean hasNotify(String id);
	public abstract void adjustLogEvent(String tk);
	public abstract void faceBookLogEvent(String content);
}
