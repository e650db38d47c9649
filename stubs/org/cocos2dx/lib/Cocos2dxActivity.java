// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib): keeps itself for
// Cocos2dxHelper.getActivity() and shows a plain Cocos2dxGLSurfaceView as the game's screen.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.sActivity = this;
        setContentView(new Cocos2dxGLSurfaceView(this));
    }
}
