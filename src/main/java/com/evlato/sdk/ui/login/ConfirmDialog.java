/*
 * Builds a dialog in code with no title that cannot be cancelled: a centred message above a row
 * with a negative and a positive button that share the width. Callers set the message, pick
 * one-button or two-button mode with the text setters, then attach click listeners. The dialog
 * adds no behaviour of its own to either button.
 */
package com.evlato.sdk.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.utils.DimenUtils;

/**
 * A message with one button (positive) or two (negative and positive). Submit is the positive
 * button and cancel the negative one; the single button is the positive one.
 */
public class ConfirmDialog extends Dialog {
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    public ConfirmDialog(Activity activity) {
        super(activity);
        // Must run before setContentView below, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and touches outside do not close it, so a button listener has to call
        // dismiss().
        setCancelable(false);
        int padding = DimenUtils.dpToPx(activity, 16);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.WHITE);
        messageView = new TextView(activity);
        messageView.setTextColor(0xff424242);
        messageView.setTextSize(16);
        messageView.setGravity(Gravity.CENTER);
        content.addView(messageView);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setPadding(0, padding, 0, 0);
        negativeButton = new Button(activity);
        positiveButton = new Button(activity);
        // Width 0, wrap-content height and weight 1 for both buttons: they split the row in half,
        // and when the negative one is GONE the positive one takes the whole row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, -2, 1));
        content.addView(buttons);
        setContentView(content);
    }

    public ConfirmDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public ConfirmDialog setPositiveText(int resId) {
        // Hides the negative button, which makes this a one-button dialog; setButtonTexts makes
        // the negative button visible again.
        negativeButton.setVisibility(View.GONE);
        positiveButton.setText(resId);
        return this;
    }

    public ConfirmDialog setSingleButtonText(int resId) {
        return setPositiveText(resId);
    }

    /**
     * Returns void, unlike the other text setters, so it has to end a chain.
     */
    public void setButtonTexts(int cancelResId, int submitResId) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(cancelResId);
        positiveButton.setText(submitResId);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void setSingleButtonListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setSubmitListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }
}
