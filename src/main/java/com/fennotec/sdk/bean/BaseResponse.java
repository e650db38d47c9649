/*
 * Holds a code, a message and a payload of type T; only the payload has a getter.
 */
package com.fennotec.sdk.bean;

public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public T getData() {
        return data;
    }
}
