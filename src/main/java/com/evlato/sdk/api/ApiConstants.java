package com.evlato.sdk.api;

import com.braletor.lib_billing.common.util.Constant;

public class ApiConstants {
    public static final String ORDER_CREATE = Constant.URL_CREATE_ORDER;
    public static final String ORDER_QUERY = Constant.URL.URL_QUERY_ORDER;
    public static final String PAY_VERIFY_URL = Constant.URL_PAY_VERIFY;
    public static final String GOOGLE_PAY_VERIFY_URL = Constant.URL.SERVER_NOTIFY + "/googleOnline/verifyOrder/";
}
