/*
 * Tells whether the Facebook app is installed by looking up its package.
 */
package com.quanorix.firebaselib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckApkExistUtils {

    public static boolean checkFacebookExist(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
