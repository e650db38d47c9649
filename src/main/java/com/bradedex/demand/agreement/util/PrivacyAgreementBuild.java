package com.bradedex.demand.agreement.util;

/**
 * The app's options for the agreement: debug log, the permissions to ask for once it is accepted,
 * and the toast shown when one is refused.
 */
public class PrivacyAgreementBuild {
    private boolean debug;
    private String[] permissions;
    private String toastText;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }
}
