/*
 * Builds in code a full-screen, non-cancelable dialog: a centered card with a logo, a message and
 * one of two button modes. setConfirmButton picks the mode: a cancel and real-name pair, or a
 * single labeled confirm button. onClick acts on the view id and then on the button's text: it
 * stores limits through LimitUtils, opens the user center, calls the channel-verify callback,
 * shows the ID-card view, or finishes the LimitUtils activity and kills the process. Shared state
 * comes from the LimitUtils singleton and its preferences.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.utils.DimenUtils;
import com.ixtenix.talkingfriends.bradedex.config.LogoConfig;

public final class LimitDialog extends Dialog implements View.OnClickListener {

    /**
     * Static, so the text written by setTitleText is shared across all instances.
     */
    public static String logTag = "LIBADS_LimitUtils_Tips";
    public static String title  = "";
    /**
     * Only reached through the public one-argument constructor, which passes 0.
     */
    private LimitDialog(Context context, byte b) {
        super(context, 0);
        this.hasShown = false;
        this.message = "哎呀，妈妈和我说只能陪你玩一个小时，你去完成实名认证好不好，认证完了我就可以陪你玩了";
        this.confirmText = "确认";
        this.cancelText = "取消";
        this.realNameText = "前往实名";
        // -1 means unset: the limits reach LimitUtils.setLimitMoney on click only when both fields
        // differ from -1. The fields are package-private, so the same package sets them.
        this.limitMoney = -1;
        this.limitCount = -1;
        this.context = context;
        this.rootLayout = new RelativeLayout(context);
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout card = new RelativeLayout(context);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(this.dpToPx(346), this.dpToPx(200));
        // The 346 by 200 dp card sits in the middle of the full-screen root.
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        card.setPadding(this.dpToPx(16), this.dpToPx(16), this.dpToPx(16), this.dpToPx(30));
        card.setBackgroundResource(R.drawable.shape_dialogbg);
        card.setLayoutParams(cardParams);
        ImageView logoView = new ImageView(context);
        LogoConfig.getInstance();
        // Hidden as INVISIBLE rather than GONE, so the logo keeps its space and the text column
        // laid out RIGHT_OF it stays in place.
        if ("1".equals(LogoConfig.getValue("hide_logo"))) {
            logoView.setVisibility(View.INVISIBLE);
        } else {
            logoView.setVisibility(View.VISIBLE);
        }
        // Fixed ids let the RelativeLayout rules refer to views; onClick depends on ids 1, 2 and 3
        // for the buttons.
        logoView.setId(5);
        logoView.setImageDrawable(LimitDialog.getDrawableByName(context, "icon_logo1"));
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoView.setLayoutParams(logoParams);
        card.addView(logoView);
        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        textColumn.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textColumnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textColumnParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        textColumnParams.leftMargin = this.dpToPx(10);
        textColumn.setLayoutParams(textColumnParams);
        titleView = new TextView(context);
        titleView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextSize(18.0f);
        titleView.setLayoutParams(titleParams);
        messageView = new TextView(context);
        messageView.setId(6);
        // The message has a fixed 120 dp height with text centered vertically, so longer text does
        // not push the buttons down.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.dpToPx(120));
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setTextSize(16.0f);
        messageView.setLayoutParams(messageParams);
        textColumn.addView(messageView);
        RelativeLayout buttonArea = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonAreaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonAreaParams.addRule(RelativeLayout.BELOW, messageView.getId());
        buttonAreaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonArea.setLayoutParams(buttonAreaParams);
        buttonLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        cancelButton = new DialogButton(context);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(this.dpToPx(110), this.dpToPx(40));
        cancelParams.rightMargin = this.dpToPx(6);
        cancelButton.setLayoutParams(cancelParams);
        cancelButton.setId(1);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(this);
        buttonLayout.addView(cancelButton);
        verifyButton = new DialogButton(context);
        RelativeLayout.LayoutParams verifyParams = new RelativeLayout.LayoutParams(this.dpToPx(110), this.dpToPx(40));
        verifyParams.leftMargin = this.dpToPx(1);
        verifyParams.addRule(RelativeLayout.RIGHT_OF, cancelButton.getId());
        verifyButton.setLayoutParams(verifyParams);
        verifyButton.setId(2);
        verifyButton.setTextColor(Color.WHITE);
        verifyButton.setText(realNameText);
        verifyButton.setOnClickListener(this);
        buttonLayout.addView(verifyButton);
        // Both button groups start GONE; nothing is clickable until setConfirmButton shows one of
        // them.
        buttonLayout.setVisibility(View.GONE);
        buttonArea.addView(buttonLayout);
        confirmButton = new DialogButton(context);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(this.context, 200.0f), DimenUtils.dpToPx(this.context, 40.0f));
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        confirmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        confirmButton.setLayoutParams(confirmParams);
        confirmButton.setId(3);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setOnClickListener(this);
        confirmButton.setVisibility(View.GONE);
        buttonArea.addView(confirmButton);
        textColumn.addView(buttonArea);
        card.addView(textColumn);
        this.rootLayout.addView(card);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With setCanceledOnTouchOutside(false) in onCreate, neither back nor outside touches
        // close the dialog; only the buttons do.
        setCancelable(false);
        setContentView(this.rootLayout);
    }

    /**
     * Writes the static title as well as this dialog's title view.
     */
    public final LimitDialog setTitleText(String titleText) {
        title = titleText;
        titleView.setText(title);
        return this;
    }

    public final LimitDialog setMessageText(CharSequence charSequence) {
        messageView.setText(charSequence);
        return this;
    }

    /**
     * With false the label is ignored and the cancel and real-name pair shows. With true the
     * single button shows the label, and that label later decides what onClick does; for example
     * "知道了" closes the app.
     */
    public final LimitDialog setConfirmButton(String label, boolean isChannelVerify) {
        if (!isChannelVerify) {
            this.buttonLayout.setVisibility(View.VISIBLE);
            this.confirmButton.setVisibility(View.GONE);
        } else {
            this.confirmButton.setText(label);
            this.confirmButton.setVisibility(View.VISIBLE);
            this.buttonLayout.setVisibility(View.GONE);
        }
        return this;
    }

    public LimitDialog(Context context) {
        this(context, (byte) 0);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setAttributes(attributes);
        // Transparent window background, so only the card's drawable shows over the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Applied in onStart so the flags are set again each time the dialog is shown.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // immersive full screen with hidden navigation bar
        attributes.systemUiVisibility = 6406;
        window.setAttributes(attributes);
    }

    /**
     * Converts density-independent pixels to pixels. The cast truncates, so 346 dp at density 1.5
     * gives 519 px and 110 dp at 1.33 gives 146 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics());
    }

    @Override
    public final void onClick(View view) {
        // Cancel stores pending limits only when both are set, then closes.
        if (view.getId() == 1 || view.getId() == 4) {
            if (this.limitMoney != -1 && this.limitCount != -1) {
                LimitUtils.getInstance().setLimitMoney(this.limitMoney, this.limitCount);
            }
            this.dismiss();
        } else if (view.getId() == 2) {
            // The action depends on the button's text. The constructor sets realNameText, so the
            // user-center branch needs that text changed from within the package.
            if (this.verifyButton.getText().equals("前往绑定")) {
                LimitUtils.getInstance().startUserCenter();
            } else {
                // The channel path dismisses and returns early, so the ID-card view is not opened;
                // a missing callback is only logged.
                if (isChannelVerify()) {
                    LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                    if (channelVerifyInterface != null) {
                        channelVerifyInterface.channelVerify();
                    } else {
                        Log.e(LimitDialog.logTag, "请设置回调 setChannelVerifyInterface");
                    }
                    this.dismiss();
                    return;
                }
                LimitUtils.getInstance().showBradedexIDCardView();
            }
            this.dismiss();
        } else if (view.getId() == 3) {
            // Labels are matched exactly. "前往实名" verifies, "知道了" quits, "确认" stores the limits,
            // and any other label just dismisses.
            if (this.confirmButton.getText().equals("前往实名")) {
                if (isChannelVerify()) {
                    LimitUtils.ChannelVerifyInterface iChannelVerify = LimitUtils.getInstance().getChannelVerifyInterface();
                    if (iChannelVerify != null) {
                        iChannelVerify.channelVerify();
                    } else {
                        Log.e(logTag, "请设置回调 setChannelVerifyInterface");
                    }
                    this.dismiss();
                } else {
                    LimitUtils.getInstance().showBradedexIDCardView();
                    this.dismiss();
                }
            } else {
                if (this.confirmButton.getText().equals("知道了")) {
                    // Dismisses first, then finishes the LimitUtils activity and kills this
                    // process, so no code after this runs.
                    this.dismiss();
                    LimitUtils.getInstance().getActivity().finish();
                    Process.killProcess(Process.myPid());
                } else {
                    if (this.confirmButton.getText().equals("确认")) {
                        Log.e(LimitDialog.logTag, "请设置回调 充值的时候");
                        if (limitMoney != -1 && limitCount != -1) {
                            LimitUtils.getInstance().setLimitMoney(limitMoney, limitCount);
                        }

                        this.dismiss();
                    } else {
                        this.dismiss();
                    }
                }
            }
        }
    }

    private static boolean isChannelVerify() {
        // Reads the preference key exactly as spelled, defaulting to false when it is absent, so
        // the ID-card view is used unless the flag was stored.
        boolean isVerify = LimitUtils.getInstance().getSP().getBoolean("isChannelVerfy", false);
        Log.e(LimitDialog.logTag, "是否走渠道实名 " + isVerify);
        return isVerify;
    }

    private static Drawable getDrawableByName(Context context, String drawableRawName) {
        Drawable drawable = null;
        String packageName = context.getPackageName();
        try {
            // An unknown name makes getIdentifier return 0, getDrawable(0) then throws, and the
            // method returns null, which leaves the logo empty.
            drawable = context.getResources().getDrawable(context.getResources().getIdentifier(drawableRawName, "drawable", packageName));
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e(LimitDialog.logTag, "drawable:" + drawableRawName + "not found");
        }
        return drawable;
    }

    private boolean hasShown;

    private String    message;

    private Context   context;

    private TextView  messageView;

    private String     confirmText;

    String      cancelText;

    String      realNameText;

    private RelativeLayout  rootLayout;

    private TextView  titleView;

    private DialogButton    confirmButton;

    private RelativeLayout  buttonLayout;

    DialogButton    cancelButton;

    DialogButton    verifyButton;

    int             limitMoney;

    int             limitCount;
}
