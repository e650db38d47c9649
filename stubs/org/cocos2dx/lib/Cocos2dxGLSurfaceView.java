// Stand-in for the Cocos2d-x engine's GL view: a plain view; queueEvent runs the event on the
// main looper, standing in for the GL thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(24, 48, 72));
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void queueEvent(Runnable runnable) {
        mHandler.post(runnable);
    }
}
