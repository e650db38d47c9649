/*
 * Checks a set of runtime permissions and asks the user for them when any is missing.
 */
package com.fennotec.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class ManiUtils {

	//申请权限操作
	public static boolean checkRequestPermissions(Activity activity, String[] permissions, int requset){
		// Returns true below API 23 or when every permission is granted. Otherwise it starts a
		// request for the whole permissions array and returns false, and the answer arrives later
		// in the activity with request code requset.
		boolean  installAllRight = true;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			ArrayList<String> permissionsList = new ArrayList<>();
			for (String temp : permissions) {
				if (activity.checkSelfPermission(temp) != PackageManager.PERMISSION_GRANTED) {
					permissionsList.add(temp);
				}
			}
			if (permissionsList.size() > 0) {
				activity.requestPermissions(permissions, requset);
				installAllRight = false;
			}
		}
		return installAllRight;
	}
}
