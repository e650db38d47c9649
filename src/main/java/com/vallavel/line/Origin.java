package com.vallavel.line;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. currInstance is set in onCreate, before Lua runs.
 */
public class Origin extends Cocos2dxActivity {
    public static Origin currInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currInstance = this;
        Log.i("Origin", "onCreate");
    }
}
