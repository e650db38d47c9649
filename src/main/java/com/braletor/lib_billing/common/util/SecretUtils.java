/*
 * Signs data with HMAC-SHA1 under key and returns the digest as Base64 text, or null if the Mac
 * step throws.
 */
package com.braletor.lib_billing.common.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtils {


    public static String hmacSHA1(String key, String data) {
        String hash = null;
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes());
            // Base64.DEFAULT ends the text with a newline, and trim strips it.
            hash = Base64.encodeToString(rawHmac, Base64.DEFAULT).trim();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

}
