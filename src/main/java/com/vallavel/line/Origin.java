/*
 * Hosts the Cocos2dx game and forwards each lifecycle step to Initialization right after the base
 * class has handled it, so the SDK sees the steps in Android's order.
 */
package com.vallavel.line;

import android.os.Bundle;
import android.util.Log;

import com.evlato.sdk.Initialization;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. currInstance is set in onCreate, before Lua runs; its lifecycle goes to
 * the SDK.
 */
public class Origin extends Cocos2dxActivity {
    public static Origin currInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is static, so each new instance replaces the previous one here.
        currInstance = this;
        Log.i("Origin", "onCreate");
        // Runs after super.onCreate and after currInstance is set, so SDK code started here can
        // already read currInstance.
        Initialization.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Initialization.onActivityResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Initialization.onActivityRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Initialization.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Initialization.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Initialization.onActivityDestroy();
    }
}
