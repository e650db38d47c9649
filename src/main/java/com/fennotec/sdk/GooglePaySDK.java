/*
 * A process-wide singleton that a game calls to set up and run in-app purchases, with each public
 * method passing straight through to static helpers. init sets up SdkConfig and GooglePayManager
 * from the application context and gathers phone info from the activity. launchPurchase gathers
 * phone info again before handing the product, order and server ids to GooglePayManager.
 * setPayListener registers the callback that GooglePayUtil holds for verification results. All
 * public instance methods are synchronized on the one instance, so calls made through it run one
 * at a time.
 */
package com.fennotec.sdk;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.fennotec.sdk.bean.User;
import com.fennotec.sdk.config.SdkConfig;
import com.fennotec.sdk.googlepay.GooglePayManager;
import com.fennotec.sdk.googlepay.GooglePayUtil;
import com.fennotec.sdk.googlepay.GooglePayVerifyListener;
import com.fennotec.sdk.utils.GetPhoneInfoUtil;
import com.fennotec.sdk.utils.ManiUtils;

public class GooglePaySDK {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static GooglePaySDK mGooglePaySDK = null;
    public static User mUser;
    private Activity mActivity;
    /**
     * Runtime permissions handed to ManiUtils.checkRequestPermissions by requestPermissions on API
     * 23 and above.
     */
    public final static String[] requestPermissions = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_APN_SETTINGS"
    };

    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
     * and the inner test stops two threads that both saw null from each creating an instance.
     */
    public static GooglePaySDK getInstance() {
        if (mGooglePaySDK == null) {
            synchronized (GooglePaySDK.class) {
                if (mGooglePaySDK == null) {
                    mGooglePaySDK = new GooglePaySDK();
                }
            }
        }
        return mGooglePaySDK;
    }

    /**
     * SdkConfig and GooglePayManager get the application context, not the activity; only the
     * phone-info call receives the activity itself.
     */
    public synchronized void init(Activity activity) {
        Log.d("LogUtils", "GooglePaySDK--init");
        SdkConfig.init(activity.getApplicationContext());
        GetPhoneInfoUtil.getPhoneInfoByReflect(activity);
        GooglePayManager.init(activity.getApplicationContext());
    }

    /**
     * Any exception from either step is logged with its cause and swallowed, so the caller gets no
     * failure signal from this method.
     */
    public synchronized void launchPurchase(Activity activity,String iapId, String orderId,String cpOrderId,int serverId){
        try {
            GetPhoneInfoUtil.getPhoneInfoByReflect(activity);
            GooglePayManager.launchPurchase(activity, iapId, orderId, cpOrderId, serverId);

        } catch (Exception e) {
            Log.i("LogUtils", "Purchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public synchronized void sendFailOrder(){
        GooglePayManager.sendFailOrder();
    }

    private static void requestPermissions(final Activity activity) {

        // Runtime permission requests exist only from Android 6.0 (API 23); on older versions this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ManiUtils.checkRequestPermissions(
                    activity,
                    requestPermissions,
                    Build.VERSION.SDK_INT);
        }
    }

    public synchronized void setPayListener(GooglePayVerifyListener googlePayVerifyListener){
        GooglePayUtil.setGooglePayVerifyListener(googlePayVerifyListener);
    }
}
