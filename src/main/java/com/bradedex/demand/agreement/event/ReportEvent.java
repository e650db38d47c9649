/*
 * Base for event reporters. It holds one JSONObject that subclasses fill and send, plus an array
 * of events kept in the "ReportEvent" preferences under the subclass key. The constructor reloads
 * that array. report sends it once, after the current event, and then discards it. gameOver saves
 * it back while it is still pending.
 */
package com.bradedex.demand.agreement.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradedex.demand.agreement.util.Logger;
import com.evlato.sdk.Initialization;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class ReportEvent{
    protected final String TAG="LogUtils_"+ReportEvent.class.getName();
    protected  Context mContext;
    protected   volatile boolean reportEvent=false;
    private SharedPreferences mPreferences;
    protected JSONArray jsonArrayEvent;
    protected JSONObject jsonEvent;

    protected ReportEvent(Context context,String key) {
        try {
            // This must be set before readReportedData below, which opens preferences through this
            // context.
            this.mContext=context;
            this.jsonEvent = new JSONObject();
            String permissions = readReportedData(key);
            if ("".equals(permissions)) {
                this.jsonArrayEvent = new JSONArray();
            } else {
                // A stored value that is not a JSON array throws here, leaving jsonArrayEvent
                // null; report and gameOver both check for null.
                this.jsonArrayEvent = new JSONArray(permissions);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void storageReportedData(String key,String value){
        if (mPreferences==null) {
            mPreferences = mContext.getSharedPreferences("ReportEvent", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is on disk before any later read.
        editor.commit();
        if (!"".equals(value)){
            Logger.e("LogUtils",key+"数据存储在本地" + value);
        }
    }

    protected String readReportedData(String key){
        if (mPreferences==null) {
            mPreferences = mContext.getSharedPreferences("ReportEvent", Context.MODE_PRIVATE);
        }
        // Returns "" when the key was never stored or was cleared by report.
        return mPreferences.getString(key, "");
    }

    protected void report(String id,String key){
        // id must parse as an integer; the subclasses pass "197" and "193".
        Initialization.customEventNoPrivacy(mContext, Integer.valueOf(id), this.jsonEvent.toString());
        if (this.jsonArrayEvent != null && this.jsonArrayEvent.length() > 0) {
            Logger.e(TAG,id+"ReportEvent  "+this.jsonArrayEvent.toString());
            Initialization.customEventNoPrivacy(mContext, Integer.valueOf(id), this.jsonArrayEvent.toString());
            // Nulling the array and clearing its stored copy means pending events are sent at most
            // once.
            this.jsonArrayEvent = null;
            storageReportedData(key,"");
        }
    }

    protected void gameOver(String key) {
        if (this.jsonArrayEvent != null && this.jsonArrayEvent.length() > 0) {
            storageReportedData(key,this.jsonArrayEvent.toString());
        }
    }

    public void setReportEvent(boolean reportEvent) {
        this.reportEvent = reportEvent;
    }
}
