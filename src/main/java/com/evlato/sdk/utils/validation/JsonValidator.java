/*
 * Checks that a value is a JSON array in which every element is an object passing the registered
 * validator for each key. Validators are registered per key with addValidator. validate reports
 * the first failure as a message starting with a space and the key, or returns null when all pass.
 */
package com.evlato.sdk.utils.validation;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonArray验证
 */
public class JsonValidator implements Validator {

    private Map<String, Validator> validators;

    /**
     * Empty keys and null validators are ignored, and a repeated key replaces the earlier
     * validator.
     */
    public void addValidator(String key, Validator validator) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (validator == null) {
            return;
        }
        if (validators == null) {
            validators = new HashMap<>();
        }
        validators.put(key, validator);
    }

    @Override
    public String validate(Object value) {
        // With no validators registered, anything passes, even null.
        if (validators == null) {
            return null;
        }
        if (value == null) {
            return " missing";
        }
        JSONArray jsonArray = toJsonArray(value);
        if (null == jsonArray) {
            return " not json array";
        }
        for (int i = 0, len = jsonArray.length(); i < len; i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return " should contains jsonObject";
            }
            for (Map.Entry<String, Validator> entry : validators.entrySet()) {
                String key = entry.getKey();
                Validator validator = entry.getValue();
                // opt gives null for an absent key, so a child validator can report missing
                // fields; HashMap order decides which failing key is reported first.
                String msg = validator.validate(jsonObject.opt(key));
                if (!TextUtils.isEmpty(msg)) {
                    // Prefixing the key nests messages, so a child returning " missing" for key id
                    // gives " id missing".
                    return " " + key + msg;
                }
            }
        }
        return null;
    }

    private JSONArray toJsonArray(Object value) {
        JSONArray jsonArray = null;
        if (value == null) {
            jsonArray = null;
        } else if (value instanceof JSONArray) {
            jsonArray = (JSONArray) value;
        } else if (value instanceof String) {
            try {
                jsonArray = new JSONArray((String) value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }
}
