/*
 * Offers the user a choice of payment types taken from a server config and reports the choice to a
 * ChooseListener. setBaseReq should come first: it signs the base request JSON, posts it, and on
 * success replaces mPayTypeList with the modes sorted by descending sort. show() builds its rows
 * from the list held at that moment, so calling it before the response arrives shows no rows.
 * show() adds a dimmed full-screen panel through the activity's WindowManager. GOOGLEPAY reports
 * at once, while MYCARD first opens a confirm page that converts the order amount with that mode's
 * exchange tables. After a choice the panel becomes a progress view until dismiss() removes it and
 * clears the view references.
 */
package com.braletor.bill;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.R;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.NetWorkTools;
import com.braletor.lib_billing.common.util.NetworkCallback;
import com.braletor.lib_billing.common.util.Request;
import com.braletor.lib_billing.common.util.SecretUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeManager {

    /**
     * These values match the "id" field of each pay_mode entry; other ids are parsed and sorted,
     * but show() adds no row for them.
     */
    public static final int GOOGLEPAY = 1;
    public static final int MYCARD = 2;

    /**
     * onChoose receives null data for GOOGLEPAY and an Integer of raw points for MYCARD. onClose
     * fires from the close button, before the panel is dismissed.
     */
    public interface ChooseListener {
        void onChoose(int type, Object data);

        void onClose();
    }

    private static class PayMode implements Comparable<PayMode> {
        final int type;
        final int sort;

        PayMode(int type, int sort) {
            this.type = type;
            this.sort = sort;
        }

        @Override
        public int compareTo(PayMode o) {
            // The reversed comparison sorts in descending order, so sorts 5, 10, 1 become 10, 5,
            // 1. Ties return 0, and Collections.sort is stable, so tied entries keep their server
            // order.
            return sort == o.sort ? 0 : sort > o.sort ? -1 : 1; //降序
        }

        /**
         * Set only for MYCARD entries that have params. Keys are the order's real currency amount
         * as a string; values are amounts that gotoMyCardConfirm divides by 100.
         */
        JSONObject usdToTwd;
        JSONObject usdTohk;
    }

    private RelativeLayout mContainer;
    private Activity mActivity;
    private ChooseListener mChooseListener;

    private View mChoosePayContainer;

    public PayTypeManager(Activity activity, ChooseListener listener) {
        mActivity = activity;
        mChooseListener = listener;
    }

    /**
     * baseReq must be JSON with app_id and platform_id. The request adds event_time_client in
     * epoch seconds and a signature from SecretUtils.hmacSHA1 over the configured app_key and
     * app_id followed by those seconds; for example, app_id "42" at second 1000 signs "421000".
     */
    public void setBaseReq(String baseReq) {
        this.baseReq = baseReq;
        JSONObject obj = null;
        // If baseReq is not valid JSON, obj stays null and no request is sent. If a later step
        // throws, obj is already parsed and the request still goes out with whatever fields were
        // added.
        try {
            obj = new JSONObject(baseReq);
            long current = System.currentTimeMillis() / 1000;
            obj.put("event_time_client", current);
            String sign = SecretUtils.hmacSHA1(PlatformConfig.getInstance().get("app_key"), obj.getString("app_id") + current);
            obj.put("signature", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null != obj) {
            Request request = new Request.Builder("https://api.paymode-config.example/v2/commonServer/app-config/get-pay-mode-config/" + obj.optString("app_id")
                    + "/" + obj.optString("platform_id"))
                    .addBody(obj.toString())
                    .build();
            NetWorkTools.getSingleCase(mActivity).enqueue(request, new NetworkCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.i(getClass().getName() + " pay mode config: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray array = jsonObject.getJSONObject("data").getJSONArray("pay_mode");

                        // A new list replaces the old one before parsing, so a parse error partway
                        // through leaves the entries read so far, unsorted.
                        mPayTypeList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            PayMode payMode = new PayMode(array.getJSONObject(i).getInt("id"), array.getJSONObject(i).getInt("sort"));
                            if (payMode.type == MYCARD) {
                                JSONObject params = array.getJSONObject(i).optJSONObject("params");
                                if (null != params) {
                                    payMode.usdToTwd = params.optJSONObject("usd2twd_exchange");
                                    payMode.usdTohk = params.optJSONObject("usd2hkd_exchange");
                                }
                            }
                            mPayTypeList.add(payMode);
                        }
                        //排序按sort降序 sort值越大越靠前
                        Collections.sort(mPayTypeList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("UNITYCALL", "parse pay mode error", e);
                    }
                }

                @Override
                public void onFail(String msg, int code) {
                    LogUtils.i(getClass().getName() + " pay mode config fail " + msg + " " + code);
                }
            });
        }
    }

    private String baseReq;
    /**
     * Starts as an immutable empty list, so show() before any config response builds an empty
     * panel.
     */
    private List<PayMode> mPayTypeList = Collections.emptyList();

    public void show(final Order order) {
        WindowManager mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // NOT_FOCUSABLE keeps the panel from taking key focus. TYPE_APPLICATION_PANEL ties the
        // panel to the activity's window, so no overlay permission is needed.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.format = 1;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mContainer = new RelativeLayout(mActivity);
        // Alpha 0xaa dims the screen behind the panel without hiding it.
        mContainer.setBackgroundColor(0xaa000000);
        mContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Top and bottom padding are each a tenth of the display height; for example, a height of
        // 1920 gives 192 px on each side.
        mContainer.setPadding(0, display.getHeight() / 10, 0, display.getHeight() / 10);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mChoosePayContainer = inflater.inflate(R.layout.billing_google_layout_choose_pay, mContainer, false);
        mChoosePayContainer.findViewById(R.id.billing_google_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调关闭
                mChooseListener.onClose();
                //本地释放资源
                dismiss();
            }
        });

        LinearLayout mPayList = (LinearLayout) mChoosePayContainer.findViewById(R.id.billing_google_linearlayout_pay);
        for (int i = 0; i < mPayTypeList.size(); i++) {
            final int payType = mPayTypeList.get(i).type;
            View view = inflater.inflate(R.layout.billing_google_layout_pay_item, mPayList, false);
            // Resource ids are positive, so an unknown type keeps -1 and its row is never added.
            int icon = -1;
            switch (payType) {
                case MYCARD:
                    icon = R.drawable.billing_google_icon_mycard;
                    // Captured per iteration so each MYCARD row carries its own exchange tables.
                    final PayMode payMode = mPayTypeList.get(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoMyCardConfirm(order, payMode);
                        }
                    });
                    break;
                case GOOGLEPAY:
                    icon = R.drawable.billing_google_icon_googlepay;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After reporting, showLoading swaps the panel for a progress view
                            // that stays until the caller invokes dismiss().
                            mChooseListener.onChoose(payType, null);
                            showLoading();
                        }
                    });
                    break;
            }

            if (icon > 0) {
                view.setBackgroundResource(icon);
                mPayList.addView(view);
            }
        }

        mContainer.addView(mChoosePayContainer);
        // A second show() without dismiss() adds another container, and mContainer then refers
        // only to the newest one.
        mWindowManager.addView(mContainer, layoutParams);
    }

    /**
     * INVISIBLE hides the list while keeping its layout, so the Back button can show it again
     * unchanged.
     */
    private void gotoMyCardConfirm(final Order order, final PayMode payMode) {
        mChoosePayContainer.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        final View mycardConfirmContainer = inflater.inflate(R.layout.billing_google_layout_mycard_confirm, mContainer, false);
        mycardConfirmContainer.findViewById(R.id.billing_google_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContainer.removeView(mycardConfirmContainer);
                mChoosePayContainer.setVisibility(View.VISIBLE);
            }
        });

        ((TextView) mycardConfirmContainer.findViewById(R.id.billing_google_txt_product)).setText(mActivity.getResources()
                .getString(R.string.billing_google_str_good, order.getGoodsName()));

        int points = -1;
        if (null != payMode.usdToTwd) {
            // The key is String.valueOf of the real amount. If that string is "499" and the table
            // maps "499" to 15000, points is 15000 and the price shows 150 after integer division.
            // A missing table, missing key or non-positive value leaves points at -1 or below 1.
            points = payMode.usdToTwd.optInt(String.valueOf(order.getRealCurrencyAmount()), -1);
        }

        if (points <= 0) {
            // The list hidden at the start of this method is shown again, and the confirm view is
            // never added.
            mChoosePayContainer.setVisibility(View.VISIBLE);//首先显示支付选择
            Toast.makeText(mActivity, "wrong config", Toast.LENGTH_SHORT).show();
        } else {
            ((TextView) mycardConfirmContainer.findViewById(R.id.billing_google_txt_price)).setText(mActivity.getResources().getString(R.string
                    .billing_google_str_price, points / 100));
            double hkd = 0;
            if (null != payMode.usdTohk) {
                // Division by 100 is done in double, so 12345 becomes 123.45; a missing table or
                // key leaves 0.
                hkd = payMode.usdTohk.optDouble(String.valueOf(order.getRealCurrencyAmount()), 0) / 100;
            }
            ((TextView) mycardConfirmContainer.findViewById(R.id.billing_google_txt_tip)).setText(mActivity.getResources()
                    .getString(R.string.billing_google_str_tip, points / 100, points / 100, hkd, order.getRealCurrencyAmount() / 100.0));

            // Boxed so it can be passed as the listener's Object data; it carries the raw points,
            // not the value divided by 100.
            final Integer extraPoints = points;
            mycardConfirmContainer.findViewById(R.id.billing_google_btn_mycard_continue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChooseListener.onChoose(MYCARD, extraPoints);
                    showLoading();
                }
            });

            mContainer.addView(mycardConfirmContainer);
        }
    }

    /**
     * This replaces the list and any confirm page with the progress layout; it does nothing once
     * dismiss() has cleared mContainer.
     */
    private void showLoading() {
        if (null != mContainer) {
            mContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            inflater.inflate(R.layout.billing_google_layout_progress, mContainer, true);
        }
    }

    /**
     * The view is removed only while mContainer is set; afterwards both view fields are null, so
     * showLoading and a repeat dismiss() do nothing.
     */
    public void dismiss() {
        if (null != mContainer) {
            WindowManager mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);//获取系统服务
            mWindowManager.removeView(mContainer);
        }

        mContainer = null;
        mChoosePayContainer = null;
    }

}
