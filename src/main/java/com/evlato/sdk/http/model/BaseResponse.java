/*
 * Wraps a server answer whose payload has type T. data has no setter, so only deserialisation
 * fills it.
 */
package com.evlato.sdk.http.model;

/**
 * The server's answer, {code, message, data}; code 0 is success.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
