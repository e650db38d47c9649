/*
 * Exposes two endpoint URLs in this package, each copied from a constant defined in another
 * library.
 */
package com.fennotec.sdk.api;

import com.braletor.lib_billing.common.util.Constant;
import com.evlato.sdk.api.ApiConstants;

public class Api {
    public static final String URL_GOOGLE_PAY = Constant.URL_CREATE_ORDER;
    public static final String GOOGLE_PAY_VERIFY = ApiConstants.GOOGLE_PAY_VERIFY_URL;
}
