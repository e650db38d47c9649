/*
 * Wraps the evlato network Request so billing code builds requests through its own Builder. The
 * url goes to the constructor, addBody sets the body, and build wraps the finished inner request.
 */
package com.braletor.lib_billing.common.util;

/**
 * A JSON POST request of the billing plug-in.
 */
public class Request {
    /**
     * Package-private, so only code in this package can reach the wrapped request to send it.
     */
    final com.evlato.sdk.network.Request request;

    private Request(com.evlato.sdk.network.Request request) {
        this.request = request;
    }

    public static class Builder {
        private final com.evlato.sdk.network.Request.Builder builder;

        public Builder(String url) {
            builder = new com.evlato.sdk.network.Request.Builder(url);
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
