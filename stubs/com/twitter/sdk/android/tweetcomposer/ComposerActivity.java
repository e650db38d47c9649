// Stand-in for Twitter Kit's tweet composer: builds the composer intent from its input.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity {

    public static class Builder {
        private final Intent intent = new Intent("com.twitter.sdk.android.tweetcomposer.COMPOSE");

        public Builder(Context context) {
        }

        public Builder session(TwitterSession session) {
            intent.putExtra("EXTRA_USER_TOKEN", session.getAuthToken().token);
            return this;
        }

        public Builder text(String text) {
            intent.putExtra("EXTRA_TEXT", text);
            return this;
        }

        public Builder image(Uri image) {
            intent.putExtra("EXTRA_IMAGE_URI", image);
            return this;
        }

        /**
         * Returns the intent even when no session was set; Twitter Kit throws
         * IllegalStateException there.
         */
        public Intent createIntent() {
            return intent;
        }
    }
}
