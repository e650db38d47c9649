/*
 * Static helper that wraps NotificationManager.cancelAll for any context.
 */
package com.vallavel.line;

import android.app.NotificationManager;
import android.content.Context;

public class OriginNotification {

    /**
     * Cancels every notification that the app has posted.
     */
    public static void CancelAllNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, and then the call does nothing.
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
