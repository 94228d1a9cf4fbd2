/*
 * Listens for the tweet composer's broadcasts and relays them to the game engine on
 * GameActivity.mGameApp's UI thread. Upload success is sent as 1, cancel as 2 and failure as 3,
 * the same codes twitterShare uses. Any other action is ignored.
 */
package jp.norvinia.Sengoku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TwitterResult extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
            GameActivity.mGameApp.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxHelper.twitterResult(1);
				}
			});
        } else if("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
            GameActivity.mGameApp.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxHelper.twitterResult(3);
				}
			});
        }else if("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction()))
        {
        	GameActivity.mGameApp.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxHelper.twitterResult(2);
				}
			});
        }
    }
}
