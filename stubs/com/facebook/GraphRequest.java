// Stand-in for the Facebook Graph request: each request answers with an error response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;
    private Bundle parameters;

    private GraphRequest(GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Nothing goes over the network, whatever the token, so the callback gets null data and an
     * error response, unlike the Graph API.
     */
    public void executeAsync() {
        final GraphResponse response = new GraphResponse("{\"error\":\"Graph API unavailable\",\"fields\":\""
                + (parameters == null ? "" : parameters.getString("fields", "")) + "\"}");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (objectCallback != null) {
                    objectCallback.onCompleted(null, response);
                } else {
                    arrayCallback.onCompleted(null, response);
                }
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }
}
