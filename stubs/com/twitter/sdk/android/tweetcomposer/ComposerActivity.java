// Stand-in for the Twitter SDK's tweet composer screen; its builder puts the tweet in the intent.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

/**
 * The session is ignored here, and createIntent needs none, unlike the Twitter SDK's builder.
 */
public class ComposerActivity extends Activity {
	public static class Builder {
		private final Intent intent;

		public Builder(Context context) {
			intent = new Intent(context, ComposerActivity.class);
		}

		public Builder session(TwitterSession session) {
			return this;
		}

		public Builder image(Uri imageUri) {
			intent.putExtra("image", imageUri);
			return this;
		}

		public Builder text(String text) {
			intent.putExtra("text", text);
			return this;
		}

		public Builder hashtags(String... hashtags) {
			intent.putExtra("hashtags", hashtags);
			return this;
		}

		public Intent createIntent() {
			return intent;
		}
	}
}
