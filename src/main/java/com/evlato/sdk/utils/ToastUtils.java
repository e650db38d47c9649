package com.evlato.sdk.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {
    private static boolean canShowToast = true;

    public static void showToast(Context context, String msg) {
        if (canShowToast) {
            Toast toast = Toast.makeText(context,msg,Toast.LENGTH_SHORT);
            // A text toast has no view from target SDK 30 on, so only a custom view is watched.
            if (toast.getView() != null) toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // View 附加到窗口时执行的代码
                    canShowToast = false;
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // View 从窗口中分离时执行的代码
                    canShowToast = true;
                }
            });
            toast.show();
        }

    }
    public static void showToastRes(Context context, int resId) {
        if (canShowToast) {
            Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            // A text toast has no view from target SDK 30 on, so only a custom view is watched.
            if (toast.getView() != null) toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // View 附加到窗口时执行的代码
                    canShowToast = false;
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // View 从窗口中分离时执行的代码
                    canShowToast = true;
                }
            });
            toast.show();
        }
    }


}
