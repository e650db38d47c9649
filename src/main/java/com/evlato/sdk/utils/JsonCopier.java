/*
 * Makes a shallow copy of a JSONObject by putting each top-level key and its value into a new
 * object, so nested JSONObject or JSONArray values are shared with the source rather than
 * duplicated. A null input gives an empty object, and a key whose put throws is logged and left
 * out.
 */
package com.evlato.sdk.utils;


import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCopier {
    public static JSONObject copyJsonObject(JSONObject originalObject) {
        JSONObject copiedObject;
        if (originalObject == null) {
            copiedObject = new JSONObject();
        } else {
            copiedObject = new JSONObject();
            Iterator<String> keys = originalObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    Object value = originalObject.opt(key);
                    copiedObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return copiedObject;
    }
}
