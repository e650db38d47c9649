// Stand-in for Facebook's link share content.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    /**
     * The fields are public here, while the SDK gives them through getQuote and getContentUrl.
     */
    public final String quote;
    public final Uri contentUrl;

    private ShareLinkContent(String quote, Uri contentUrl) {
        this.quote = quote;
        this.contentUrl = contentUrl;
    }

    public static class Builder {
        private String quote;
        private Uri contentUrl;

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(quote, contentUrl);
        }
    }
}
