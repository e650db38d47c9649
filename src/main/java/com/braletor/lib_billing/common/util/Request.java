package com.braletor.lib_billing.common.util;

import com.evlato.sdk.network.Request2;

/**
 * A JSON POST request of the billing plug-in.
 */
public class Request {
    final Request2 request;

    private Request(Request2 request) {
        this.request = request;
    }

    public static class Builder {
        private final Request2.Builder builder;

        public Builder(String url) {
            builder = new Request2.Builder(url);
        }

        public Builder addBody(String body) {
            builder.setBody(body);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
