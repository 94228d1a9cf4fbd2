// Stand-in for the Facebook SDK's share dialog: starts the share screen for result (request code
// 64206) with the photos; the result that comes back reaches the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
	public static final int REQUEST_CODE = 64206;
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onResult(int resultCode, Intent data) {
				CallbackManager.deliver(callback, resultCode, new Sharer.Result());
			}
		});
	}

	public void show(SharePhotoContent content) {
		ArrayList<Bitmap> photos = new ArrayList<>();
		for (SharePhoto photo : content.photos) photos.add(photo.bitmap);
		activity.startActivityForResult(new Intent("com.facebook.share.SHARE").putParcelableArrayListExtra("photos", photos), REQUEST_CODE);
	}
}
