/*
 * Wraps a request from the SDK's network package. The constructor is private, so callers go
 * through Builder, which forwards each call to that package's builder and wraps the result of its
 * build().
 */
package com.fennotec.sdk.api;

public class Request {
    /**
     * Public so that NetWorkTools.enqueue can unwrap it for the billing library's client.
     */
    public final com.evlato.sdk.network.Request request;

    private Request(com.evlato.sdk.network.Request request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return request.toString();
    }

    public static class Builder {
        private final com.evlato.sdk.network.Request.Builder builder;

        public Builder(String url) {
            builder = new com.evlato.sdk.network.Request.Builder(url);
        }

        public Builder method(String method) {
            builder.setMethod(method);
            return this;
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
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
