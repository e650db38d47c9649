/*
 * Reports the user's path through the privacy agreement dialog as event Id under Key, choosing a
 * step_id from the privacy version last saved under "privacyVersion". Every method locks the
 * shared jsonEvent, so the step_id it sets is the one that report sends. Agreeing saves
 * Constant.PRIVACY_VERSION, so later calls take the first branch. Refusing writes back the version
 * it read, which leaves the branch unchanged.
 */
package com.bradedex.demand.agreement.event;

import android.content.Context;

import com.bradedex.demand.agreement.util.Constant;
import com.bradedex.demand.agreement.util.Logger;

import org.json.JSONException;

public class AgreementReportEventImp extends ReportEvent {

    public final static String Key="Agreement";
    public final static String Id="197";
    protected AgreementReportEventImp(Context context, String key) {
        super(context,key);
    }

    public AgreementReportEventImp(Context context) {
        this(context, Key);
    }

     public void gameOver() {
        this.gameOver(Key);
    }

    public void showAgreementView() {
        synchronized (jsonEvent) {
            try {
                String version=getVersion();
                // An empty stored version (nothing saved yet) or one equal to the current constant
                // gives step 0. A saved version that differs from the constant, as after the
                // constant changes, gives step 3.
                if (version.equals(Constant.PRIVACY_VERSION)|| "".equals(version)){
                    jsonEvent.put("step_id", "0");
                }else {
                    jsonEvent.put("step_id", "3");
                }
                Logger.e(TAG,"showAgreementView");
                this.report(Id, Key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void agreeAgreement() {
        synchronized (jsonEvent) {
            try {
                String version=getVersion();
                // Uses the same branch rule as showAgreementView: 1 for a first or current
                // version, 4 when the saved version differs.
                if (version.equals(Constant.PRIVACY_VERSION)|| "".equals(version)){
                    jsonEvent.put("step_id", "1");
                }else {
                    jsonEvent.put("step_id", "4");
                }
                Logger.e(TAG,"agreeAgreement");
               this.report(Id, Key);
                // This is saved only after report, so the event just sent still carries the step
                // chosen from the previously saved version.
                this.saveVersion(Constant.PRIVACY_VERSION);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void refusedToAgreement() {
        synchronized (jsonEvent) {
            try {
                String version=getVersion();
                if (version.equals(Constant.PRIVACY_VERSION)|| "".equals(version)){
                    jsonEvent.put("step_id", "2");
                }else {
                    jsonEvent.put("step_id", "5");
                }
                Logger.e(TAG,"refusedToAgreement");
                this.report(Id, Key);
                // Rewrites the value just read, so a refusal never marks the current version as
                // accepted and the next call picks the same branch.
                this.saveVersion(version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveVersion(String version){
        this.storageReportedData( "privacyVersion", version);
    }

    private String getVersion(){
        return this.readReportedData( "privacyVersion");
    }
}
