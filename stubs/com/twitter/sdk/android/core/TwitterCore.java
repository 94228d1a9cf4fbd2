// Stand-in for the Twitter SDK's core: holds the active session that an authorization made.
package com.twitter.sdk.android.core;

public class TwitterCore {
	private static final TwitterCore instance = new TwitterCore();
	private final SessionManager sessionManager = new SessionManager();

	public static TwitterCore getInstance() {
		return instance;
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}

	public static class SessionManager {
		private TwitterSession activeSession;

		public TwitterSession getActiveSession() {
			return activeSession;
		}

		public void setActiveSession(TwitterSession session) {
			activeSession = session;
		}
	}
}
