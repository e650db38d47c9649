// Stand-in for Twitter Kit's core: there is never an active session.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore sInstance = new TwitterCore();

    public static TwitterCore getInstance() {
        return sInstance;
    }

    public SessionManager getSessionManager() {
        return new SessionManager();
    }

    public static class SessionManager {
        public TwitterSession getActiveSession() {
            return null;
        }
    }
}
