package com.evlato.sdk.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that the SDK's dialog views are shown in.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
