/*
 * registerInit must run first, from the Application. It stores the Application that isAccepted
 * reads from, and sets logging plus the permissions and toast text in PrivacyAgreementToolSupport.
 * While the version is not accepted, it waits for the first activity to be created and opens
 * JkPrivacyAgreement over it. registerApplicationListener stores the listener and runs it at once
 * when already accepted; otherwise JkPrivacyAgreement runs it through accepted().
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradedex.demand.agreement.util.Constant;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;

/**
 * Gates the app's SDKs behind the privacy agreement. Until the current version is accepted, the
 * agreement shows over the app's first activity; once it is, the listener's agreementAccept() runs
 * on every start.
 */
public class JkPrivacyAgreementSDK {
    private static Application sApplication;
    private static JkPrivacyAgreement.ApplicationListener sListener;

    public static void registerInit(Application application, PrivacyAgreementBuild build) {
        sApplication = application;
        Logger.setDebug(build.isDebug());
        PrivacyAgreementToolSupport support = PrivacyAgreementToolSupport.init(application);
        support.setPermissions(build.getPermissions());
        // A null toast text keeps whatever text the support already holds.
        if (build.getToastText() != null) {
            support.setToastText(build.getToastText());
        }
        if (isAccepted()) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The agreement activity itself is skipped so it does not launch itself;
                // acceptance is checked again at this moment.
                if (!(activity instanceof JkPrivacyAgreement) && !isAccepted()) {
                    activity.startActivity(new Intent(activity, JkPrivacyAgreement.class));
                }
                // Unregisters after the first created activity whichever branch ran, so at most
                // one agreement launch comes from one registerInit.
                sApplication.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void registerApplicationListener(JkPrivacyAgreement.ApplicationListener listener) {
        // Stored even when already accepted, so a later accepted() call would run it again.
        sListener = listener;
        if (isAccepted()) {
            Logger.e("LogUtils", "privacy agreement " + Constant.PRIVACY_VERSION + " already accepted");
            listener.agreementAccept();
        }
    }

    /**
     * Whether the current version has been accepted; kept where AgreementReportEventImp keeps it.
     */
    static boolean isAccepted() {
        return Constant.PRIVACY_VERSION.equals(sApplication.getSharedPreferences("ReportEvent", Context.MODE_PRIVATE)
                .getString("privacyVersion", ""));
    }

    static void accepted() {
        // Without a listener, accepting starts nothing here.
        if (sListener != null) {
            sListener.agreementAccept();
        }
    }
}
