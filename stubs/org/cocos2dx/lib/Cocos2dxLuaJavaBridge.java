// Stand-in for the Cocos2d-x Lua bridge: stands for the game's Lua side, writing each call with
// its handle and value to the log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "releaseLuaFunction " + luaFunctionId);
        return 0;
    }
}
