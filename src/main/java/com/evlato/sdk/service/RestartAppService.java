/*
 * Restarts the app: a "restartApp" start command spawns a thread that waits 100 ms, relaunches the
 * package's launcher activity in a new task and ends the process; other actions do nothing.
 */
package com.evlato.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class RestartAppService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String action = intent.getAction();
        if ("restartApp".equals(action)) {
            new Thread(new RestartTask(getApplicationContext())).start();
        }
        // Not sticky, so the system does not recreate the service after the process exits.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static class RestartTask implements Runnable {
        Context context;
        public RestartTask(Context context) {
            this.context = context;
        }
        @Override
        public void run() {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Null when the package has no launcher activity; the process exits in both branches.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                System.exit(0);
            } else {
                // NEW_TASK is required because the activity is started from an application
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                System.exit(0);
            }
        }
    }
}
