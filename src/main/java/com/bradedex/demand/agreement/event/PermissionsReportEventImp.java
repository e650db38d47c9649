/*
 * Reports the request, grant and denial of a named permission as event Id under Key, using step_id
 * 0, 1 and 2 with the name in step_name. Each method locks the shared jsonEvent while it fills and
 * sends it. Both fields are overwritten on every call, so a value from an earlier call never
 * reaches the next report.
 */
package com.bradedex.demand.agreement.event;

import android.content.Context;

import com.bradedex.demand.agreement.util.Logger;

import org.json.JSONException;

public class PermissionsReportEventImp extends ReportEvent {

    public final static String Key = "Permissions";
    public final static String Id="193";
    protected PermissionsReportEventImp(Context context, String key) {
        super(context,key);
    }

    public PermissionsReportEventImp(Context context) {
        this(context, Key);
    }

    /**
     * Persists any pending event array under Key so that the next instance's constructor reloads
     * it and report can resend it.
     */
    public void gameOver() {
        super.gameOver(Key);
    }

    public void applyForPermissions(String name) {
        synchronized (jsonEvent) {
            try {
                jsonEvent.put("step_id", "0");
                jsonEvent.put("step_name", name);
                Logger.e("LogUtils","applyFor");
                this.report(Id, Key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void agreePermissions(String name) {
        synchronized (jsonEvent) {
            try {
                jsonEvent.put("step_id", "1");
                jsonEvent.put("step_name", name);
                Logger.e(TAG,"agree");
                this.report(Id, Key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void refusedToPermissions(String name) {
        synchronized (jsonEvent) {
            try {
                jsonEvent.put("step_id", "2");
                jsonEvent.put("step_name", name);
                Logger.e(TAG,"RefusedTo");
                this.report(Id, Key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
