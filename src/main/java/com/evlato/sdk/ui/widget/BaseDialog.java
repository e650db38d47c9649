/*
 * Base for dialogs whose content a subclass builds into a vertical LinearLayout. The LoadingDialog
 * and its content are created once, on the first show or dismiss, and reused afterwards.
 */
package com.evlato.sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.evlato.sdk.view.LoadingDialog;

public abstract class BaseDialog {
    protected LinearLayout contentView;
    protected Context context;
    private LoadingDialog dialog = null;

    /**
     * Must be called before show or dismiss, because creation uses this context.
     */
    protected void attachContext(Context context) {
        this.context = context;
    }

    private View createContentView() {
        if (contentView == null) {
            contentView = new LinearLayout(context);
            contentView.setOrientation(LinearLayout.VERTICAL);
            // initViews runs before bindListeners, so listeners can be attached to the views it
            // has just created.
            initViews(); // 子类实现：初始化组件
            bindListeners(); // 子类实现：绑定事件
        }
        return contentView;
    }

    private Dialog createDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Neither the back key nor an outside touch closes the dialog; only dismiss does.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(createContentView());
        }
        return dialog;
    }

    /**
     * Returns null until show or dismiss has been called once.
     */
    public LoadingDialog getDialog() {
        return dialog;
    }

    public void show() {
        // Checking isShowing keeps repeated show calls from showing the dialog twice.
        if (!createDialog().isShowing()) {
            createDialog().show();
        }
    }

    public void dismiss() {
        if (createDialog().isShowing()) {
            createDialog().dismiss();
        }
    }

    protected abstract void initViews();
    protected abstract void bindListeners();
}
