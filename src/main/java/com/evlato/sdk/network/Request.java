/*
 * Immutable description of an HTTP request made through Builder: a URL, a method that defaults to
 * POST, a sorted header map and an optional string body, which NetworkManager.sendRequest reads.
 */
package com.evlato.sdk.network;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.TreeMap;

public final class Request {
    final String body;
    /**
     * This is the Builder's raw TreeMap itself, not a copy, so a later addHeader on the same
     * Builder also changes this map.
     */
    final TreeMap headers;
    final String method;
    final Object tag;
    final URL url;

    public static class Builder {
        String body;
        TreeMap headers;
        String method;
        Object tag;
        URL url;

        /**
         * A malformed URL is only printed and leaves url null, so build() then throws
         * IllegalStateException.
         */
        public Builder(String url) {
            this.method = "POST";
            try {
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            this.headers = new TreeMap();
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * Adding a name that is already present replaces the earlier value.
         */
        public Builder addHeader(String name, String val) {
            this.headers.put(name, val);
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Request build() {
            if (this.url != null) {
                return new Request(this);
            }
            throw new IllegalStateException("url == null");
        }
    }

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.body = builder.body;
        // With no tag set, the request is its own tag; toString prints null for the tag in that
        // case.
        this.tag = builder.tag != null ? builder.tag : this;
    }


    public String getMethod() {
        return this.method;
    }

    public TreeMap getHeaders() {
        return this.headers;
    }


    public String getBody() {
        return this.body;
    }


    public String toString() {
        return "Request{method=" + this.method + ", url=" + this.url + ", tag=" + (this.tag != this ? this.tag : null) + '}';
    }
}
