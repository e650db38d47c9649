/*
 * Signs content with HMAC-SHA1 under key, both as default-charset bytes, and returns the MAC as
 * Base64.DEFAULT text ending in a line break; any failure prints the error and returns null.
 */
package com.fennotec.sdk.utils;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtils {

    public static String hmacSHA1(String key, String content)
    {
        String HMAC_SHA1 = "HmacSHA1";
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(),  HMAC_SHA1);

        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(content.getBytes());
            return Base64.encodeToString(rawHmac,Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
