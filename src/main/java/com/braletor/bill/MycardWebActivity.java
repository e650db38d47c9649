package com.braletor.bill;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.R;

public class MycardWebActivity extends Activity {

    /**
     * Intent extra key for the page URL; onCreate hands its value straight to loadUrl, so the
     * launcher must put it in the intent.
     */
    public static final String KEY_URL = "KEY_URL";

    private WebView webView;
    private View exitView;
    private View loadingView;

    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no layout rules, later children of the RelativeLayout draw over earlier ones: the
        // WebView is at the bottom, the loading overlay is above it, and the exit overlay is on
        // top.
        RelativeLayout container = new RelativeLayout(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView = createWebView();
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
        container.addView(webView);

        loadingView = createLoadingView(container);
        loadingView.setVisibility(View.VISIBLE);
        container.addView(loadingView);

        exitView = createExitView(container);
        exitView.setVisibility(View.GONE);
        container.addView(exitView);

        setContentView(container);

        // The Handler binds to the main looper because onCreate runs there. The overlay hides
        // after a fixed 3000 ms whether or not the page has loaded, since onPageFinished only
        // logs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity itself: it only reveals the exit overlay, and pressing
        // back again while the overlay shows does nothing.
        if (exitView.getVisibility() != View.VISIBLE) {
            exitView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView createWebView() {
        WebView webView = new WebView(this);
        //WebView配置
        WebSettings mWebSettings = webView.getSettings();

        // setMixedContentMode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 打开页面时， 自适应屏幕
        mWebSettings.setUseWideViewPort(true);

        //        启用javascript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        //关闭缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持缩放
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        //设置出现放大缩小按钮
        mWebSettings.setBuiltInZoomControls(true);
        //隐藏缩放按钮
        mWebSettings.setDisplayZoomControls(false);

        //单列布局
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持多窗口
        mWebSettings.supportMultipleWindows();
        //允许访问文件
        mWebSettings.setAllowFileAccess(true);
        //设置网页获取焦点
        mWebSettings.setNeedInitialFocus(true);
        //用户js打开窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(url);
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    handleIntent(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.i("onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.i("onPageFinished");
            }
        });

        // Page scripts see JSInterfaceImpl as the global object "jinkeandroid"; only its
        // @JavascriptInterface method close() can be called.
        webView.addJavascriptInterface(new JSInterfaceImpl(), "jinkeandroid");

        return webView;
    }

    private void handleIntent(String url) {
        LogUtils.i(getClass().getName() + " handleIntent:" + url);
        try {
            Intent intent;
            // intent:// 链接按 intent scheme 解析，其他 scheme 直接用 VIEW 打开
            if (url.startsWith("intent://")) {
                // URI_INTENT_SCHEME reads the action, package and extras from the link. Clearing
                // the component and selector and adding BROWSABLE means only activities that
                // accept browsable intents can match, not an explicit target named by the page.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                // setSelector exists only from API 15.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                // Stored before startActivity, so if no app can handle the intent and
                // startActivity throws, handleCatch can still send the user to the store page.
                packageName = intent.getPackage();
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            handleCatch(e);
        }
    }

    /**
     * The exception itself is only passed in; what happens depends only on whether packageName has
     * been set.
     */
    private void handleCatch(Exception ex) {
        LogUtils.i(getClass().getName() + " handleCatch:" + packageName);
        if (null != packageName) {
            toGooglePaly(packageName);
        }
    }

    private void toGooglePaly(String packageName) {
        try {
            // The market: scheme is tried first; if no activity handles it, the same details page
            // opens over https.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            LogUtils.i(getClass().getName() + " ActivityNotFoundException:");
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private View createExitView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The container supplies layout params, but attachToRoot is false because onCreate adds
        // the view itself.
        final View exit = inflater.inflate(R.layout.billing_google_layout_mycard_web_exit, container, false);

        exit.findViewById(R.id.billing_google_btn_mycard_web_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The teardown is posted rather than run inline, so the WebView is destroyed and
                // the activity finished after the click dispatch returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        destroyWebView(webView);
                        webView = null;
                        MycardWebActivity.this.finish();
                    }
                });
            }
        });

        exit.findViewById(R.id.billing_google_btn_mycard_web_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue only hides the overlay; a later back press shows it again.
                exit.setVisibility(View.GONE);
            }
        });

        return exit;
    }

    private View createLoadingView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View load = inflater.inflate(R.layout.billing_google_layout_mycard_web_loading, container, false);
        return load;
    }

    /**
     * The parent's removeAllViews detaches the whole container, overlays included, before
     * teardown. destroy() comes last, and the WebView cannot be used after it, which is why
     * callers null the field.
     */
    private void destroyWebView(WebView web) {
        if (web != null) {
            if (web.getParent() != null) {
                ((ViewGroup) web.getParent()).removeAllViews();
            }

            web.clearHistory();
            web.clearCache(true);
            web.onPause();
            web.removeAllViews();
            web.destroyDrawingCache();
            // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
            // one.
            web.pauseTimers();

            web.destroy();
        }
    }

    /**
     * Bridge methods are called on a WebView background thread, not the UI thread, so close()
     * moves its view work onto the UI thread with runOnUiThread.
     */
    private class JSInterfaceImpl {
        @JavascriptInterface
        public void close() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(getClass().getName() + " js close");
                    destroyWebView(webView);
                    webView = null;
                    MycardWebActivity.this.finish();
                }
            });
        }
    }

}
