// Stand-in for the Facebook Graph response: an error, since the service can't be reached.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphResponse {
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return null;
    }

    public JSONArray getJSONArray() {
        return null;
    }

    public String getError() {
        return error;
    }

    public String getRawResponse() {
        return null;
    }
}
