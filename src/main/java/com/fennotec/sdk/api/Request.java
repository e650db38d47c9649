package com.fennotec.sdk.api;

import com.evlato.sdk.network.Request2;

public class Request {
    public final Request2 request;

    private Request(Request2 request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return request.toString();
    }

    public static class Builder {
        private final Request2.Builder builder;

        public Builder(String url) {
            builder = new Request2.Builder(url);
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
