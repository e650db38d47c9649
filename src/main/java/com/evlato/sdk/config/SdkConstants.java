package com.evlato.sdk.config;

import android.util.SparseArray;

import com.evlato.sdk.utils.validation.Validator;

import java.util.Map;

public class SdkConstants {
    // Every request body is JSON.
    public static final String DEFAULT_HEADER_NAME = "Content-Type";
    public static final String DEFAULT_HEADER_VALUE = "application/json;charset=UTF-8";

    public static final String POST = "POST";
    public static final String REQUEST_METHOD = POST;
    public static final String HTTP_METHOD = POST;

    public static final String SP_NAME = "evlato_sdk_sp";
    public static final String PREFS_NAME = "evlato_sdk_prefs";

    // The required fields of each custom event id, checked before it is sent. No event has any.
    public static final SparseArray<Map<String, Validator>> EVENT_VALIDATORS = new SparseArray<>();
}
