/*
 * A plain Activity whose getActivity simply returns this instance.
 */
package com.evlato.sdk.base;

import android.app.Activity;

public class BaseActivity extends Activity {

    public Activity getActivity() {
        return this;
    }
}
