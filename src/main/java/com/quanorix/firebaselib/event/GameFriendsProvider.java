/*
 * Fetches the signed-in Facebook user's friends through asynchronous Graph API requests and hands
 * the result to a caller-supplied listener as a JSON string. Both fetch methods pass their
 * response to handleFriendList. That method reads the stored login type through the Context saved
 * by init and appends it to each friend id, so init must run before any response arrives. A
 * missing user id, a caught exception, a response without a data array, or a login type of -1 ends
 * in listener.onError, while a full pass ends in onCompleted. With a null listener the outcome is
 * dropped silently.
 */
package com.quanorix.firebaselib.event;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.quanorix.firebaselib.util.Constant;
import com.quanorix.firebaselib.util.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameFriendsProvider {
    /**
     * Reread from preferences on each response, and the value -1 is treated as having no valid
     * login type.
     */
    public static int sLoginType = -1;
    private static Context sContext;

    public static void getFriends(final OnGameFriendsListener listener) {
        Log.d("LogUtils", "GameFriendsProvider--getFriends");
        try {
            // When there is no current token this line throws, and the catch below turns that into
            // onError.
            if (AccessToken.getCurrentAccessToken().getUserId().isEmpty()) {
                Log.d("LogUtils", "GameFriendsProvider--getFriends fail : user id is null");
                if (listener != null) {
                    listener.onError("get friends fail : user id is null");
                }
            } else {
                // The callback's jsonArray is ignored; handleFriendList rereads the full response
                // so that the listener also receives the fields around data.
                GraphRequest gm = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray jsonArray, GraphResponse graphResponse) {
                        Log.d("LogUtils", "GameFriendsProvider--getFriends--onCompleted");
                        handleFriendList(graphResponse, listener);
                    }
                });
                Bundle bundle = new Bundle();
                // Asks for up to 5000 friends per page, with the id, name and picture fields.
                bundle.putString("limit", "5000");
                bundle.putString("fields", "id,name,picture");
                gm.setParameters(bundle);
                gm.executeAsync();
            }

        } catch (Exception e) {
            // The message reports getCause(), so it ends in "null" when the exception was thrown
            // without a wrapped cause.
            Log.d("LogUtils", "GameFriendsProvider--getFriends fail : " + e.getCause());
            if (listener != null) {
                listener.onError("get friends fail : " + e.getCause());
            }
            e.printStackTrace();
        }
    }

    public static void getFriendsNoPicture(final OnGameFriendsListener listener) {
        Log.d("LogUtils", "GameFriendsProvider--getFriendsNoPicture");
        try {
            if (AccessToken.getCurrentAccessToken().getUserId().isEmpty()) {
                Log.d("LogUtils", "GameFriendsProvider--getFriends fail : user id is null");
                if (listener != null) {
                    listener.onError("get friends fail : user id is null");
                }
            } else {
                GraphRequest gm = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray jsonArray, GraphResponse graphResponse) {
                        Log.d("LogUtils", "GameFriendsProvider--getFriendsNoPicture--onCompleted");
                        handleFriendList(graphResponse, listener);
                    }
                });
                Bundle bundle = new Bundle();
                // Requests only the friends field and sets no explicit limit, unlike getFriends.
                bundle.putString("fields", "friends");
                gm.setParameters(bundle);
                gm.executeAsync();
            }

        } catch (Exception e) {
            Log.d("LogUtils", "GameFriendsProvider--getFriendsNoPicture fail : " + e.getCause());
            if (listener != null) {
                listener.onError("get friends fail : " + e.getCause());
            }
            e.printStackTrace();
        }
    }

    private static void handleFriendList(GraphResponse graphResponse, OnGameFriendsListener listener) {
        Log.d("LogUtils", "GameFriendsProvider--handleFriendList");
        // getJSONObject gives null when the body is not a JSON object, and optJSONArray gives null
        // when data is absent or is not an array; either case leads to onError below.
        JSONObject responseJson = graphResponse.getJSONObject();
        JSONArray JSONArray = null;
        if (responseJson != null) {
            JSONArray = responseJson.optJSONArray("data");
        }
        // Read on each response through the Context from init, before the null check on data.
        sLoginType = SharedPreferencesUtils.getSpInt(sContext, Constant.LOGIN_TYPE);
        // With no "data" array, for example on an error response, the listener gets onError.
        if (JSONArray == null) {
            if (listener != null) {
                listener.onError("get friends fail : " + graphResponse.getError());
            }
            return;
        }
        try {
            // Checked before any id is touched, so a bad login type never leaves the response
            // partly rewritten.
            if (sLoginType == -1) {
                Log.d("LogUtils", "login type error");
                if (listener != null) {
                    listener.onError("login type error");
                }
                return;
            }
            // 好友id追加登录类型后缀
            for (int i = 0; i < JSONArray.length(); i++) {
                // getJSONObject returns the element stored inside responseJson, so the put below
                // edits the response in place. For example, id "1234" with login type 2 becomes
                // "1234_2", and an element with no id becomes "_2" because optString returns an
                // empty string.
                JSONObject obj = JSONArray.getJSONObject(i);
                String id = obj.optString(Constant.ID);
                obj.put(Constant.ID, id + "_" + sLoginType);
            }
            if (listener != null) {
                // An empty data array skips the loop, and the response is passed on with no ids
                // changed.
                listener.onCompleted(responseJson.toString());
            }
        } catch (Exception e) {
            // A data element that is not an object makes getJSONObject throw and lands here; ids
            // rewritten before it stay changed, but the listener gets only onError.
            Log.i("LogUtils", "GameFriendsProvider--handleFriendList fail : " + e.getCause());
            if (listener != null) {
                listener.onError("get friend fail : " + e.getCause());
            }
            e.printStackTrace();
        }
    }

    public static void init(Context context) {
        Log.d("LogUtils", "GameFriendsProvider--init");
        // Must be set before any response is handled, because handleFriendList reads preferences
        // through it.
        sContext = context;
    }

    /**
     * onCompleted receives the whole response JSON as text, including the data array with the
     * rewritten ids.
     */
    public interface OnGameFriendsListener {
        void onCompleted(String result);

        void onError(String errorMsg);
    }
}
