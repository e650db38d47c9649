/*
 * Shows the page from the webUrl extra in a WebView that fills a fraction of the screen given by
 * the ratio extra, topped by a toolbar of back, forward, reload and close buttons. onCreate reads
 * the ratio and orientation and measures the display, then calls init. init builds the whole view
 * tree in code, configures the WebView and loads the URL, in that order because each step uses
 * views made by the one before. The WebViewClient callbacks share the isError flag and switch
 * between spinner, page and a tap-to-retry error view. start launches this class, or a class name
 * stored in preferences, with the caller's bundle as extras.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.AnalyticsAgent;
import com.evlato.sdk.R;
import com.evlato.sdk.base.BaseActivity;
import com.evlato.sdk.network.NetworkManager;
import com.evlato.sdk.utils.DimenUtils;
import com.evlato.sdk.utils.NameFormatter;
import com.evlato.sdk.utils.SpUtils;

/**
 * webView
 */
public class WebViewActivity extends BaseActivity {

    private Activity mContext;

    private WebView mWebView;

    private String mWebUrl;
    private AlertDialog mDialog;

    private ProgressBar mPb;

    /* 屏占比*/
    private float mScreenRatio = 1;
    /**
     * Set in initView as the screen width minus both side paddings; the button widths are
     * fractions of it.
     */
    private int mToolbarWidth; //菜单栏(back、forward等)的宽度
    private int wideButtonWidth;  //后退、前进、刷新按钮的宽度
    private int closeButtonWidth; //关闭按钮的宽度
    private int buttonHeight; //按钮的高度
    private int mScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;//屏幕方向

    /* 按钮宽度相对于菜单栏宽度的比例 */
    private float landscapeWideButtonRatio = 0.09307876f;
    /**
     * Each button width is its ratio times mToolbarWidth. The two landscape ratios apply when
     * isLandscape is true, the two vertial ratios otherwise.
     */
    private float landscapeCloseButtonRatio = 0.05548926f;
    private float vertialButtonWidthRatio = 0.1564694f;
    private float vertialCloseButtonWidthRatio = 0.09327984f;

    private int mScreenWidth;//屏幕宽度
    private int mScreenHeight;//屏幕高度

    /**
     * Cleared in onPageStarted, set by either onReceivedError overload, and read in onPageFinished
     * to choose between the error view and the page.
     */
    private boolean isError = false;//页面加载是否有错误
    /**
     * Stays true unless the orientation extra is exactly ORIENTATION_PORTRAIT, so a missing or
     * unknown value is laid out as landscape.
     */
    private boolean isLandscape = true;//是否为横屏，true为横屏，false为竖屏
    public final static String KEY_SCREEN_RATIO = "ratio";//屏占比
    public final static String KEY_WEB_URL = "webUrl";//网络地址
    public final static String KEY_ORIENTATION = "orientation";//屏幕方向

    private RelativeLayout toolbarLayout;//工具栏布局
    private ImageView backButton;//返回上一页
    private ImageView forwardButton;//前进到下一页
    private ImageView reloadButton;//刷新
    private ImageView closeButton;//退出
    private RelativeLayout errorView;//失败重载布局

    private boolean isSuccess = false;
    private boolean isExecuteNewOnReError = false;
    private boolean isExecuteOldOnReError = false;
    private boolean isExecute = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
        getWindow().setFormat(PixelFormat.TRANSLUCENT); // 在层次中的控件(如webview),设置了背景后，需要再布局文件中或代码中 设置background 为0x00000000才能透明 不能是null
        // With no extra the ratio is 1, which gives zero padding and a full-screen page.
        mScreenRatio = getIntent().getFloatExtra(KEY_SCREEN_RATIO, 1f);//获取屏占比
        Log.i("LogUtils", "屏占比：" + mScreenRatio);
        mScreenOrientation = getIntent().getIntExtra(KEY_ORIENTATION, Configuration.ORIENTATION_LANDSCAPE);//获取方向
        if (mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            Log.i("LogUtils", "方向：横屏");
        } else if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            Log.i("LogUtils", "方向：竖屏");
        }
        //获取屏幕宽度和高度
        Display dm = getWindowManager().getDefaultDisplay();
        // Raw display size in pixels. initView derives the padding, toolbar width and button sizes
        // from it, so it must be read before init runs.
        mScreenWidth = dm.getWidth();
        mScreenHeight = dm.getHeight();
        try {
            // 开启硬件加速
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // An exception thrown in init is only printed; the activity stays open with whatever
            // views were built before the throw.
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化布局
     */
    private void init() {
        // Order matters: initView creates mWebView, initWebView configures it, and processUrl
        // loads it. Running the last two before initView would hit a null WebView.
        initView();//视图布局
        initWebView();//web
        processUrl();
    }

    /**
     * 布局
     */
    private void initView() {
        LinearLayout mainLayout = new LinearLayout(mContext);//整个布局的父view
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        final ViewGroup.LayoutParams FFLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(FFLayout);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        //根据不同的屏占比确定内间距
        int paddingHorizontal = 0;//水平left、right
        int paddingVertical = 0;//垂直top、bottom
        // The margin on each side is half of the unused share. For a 1920x1080 display at ratio
        // 0.5, paddingHorizontal = (int)(1920*0.5/2) = 480 and paddingVertical = 270, leaving a
        // centred 960x540 area.
        if (mScreenRatio <= 1.0f) {
            paddingHorizontal = (int) (mScreenWidth * (1.0f - mScreenRatio) / 2);//(1-mScreenRatio)/2;
            paddingVertical = (int) (mScreenHeight * (1.0f - mScreenRatio) / 2);//(1-mScreenRatio)/2;
            mainLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        } else {
            Log.e("LogUtils", "screen ration error,>1");
            finish();
        }
        mToolbarWidth = mScreenWidth - paddingHorizontal - paddingHorizontal;

        //根据横竖屏确定宽高
        if (isLandscape) { //横屏
            // Continuing the example in landscape: the toolbar is 960 wide, so wideButtonWidth =
            // (int)(960*0.09307876) = 89 and closeButtonWidth = (int)(960*0.05548926) = 53.
            wideButtonWidth = (int) (mToolbarWidth * landscapeWideButtonRatio);
            closeButtonWidth = (int) (mToolbarWidth * landscapeCloseButtonRatio);
        } else { //竖屏
            wideButtonWidth = (int) (mToolbarWidth * vertialButtonWidthRatio);
            closeButtonWidth = (int) (mToolbarWidth * vertialCloseButtonWidthRatio);
        }
        // Keeps each wide button at a 156:91 width-to-height shape; for 89 that gives
        // (int)(89*91/156) = 51. The whole toolbar takes this height.
        buttonHeight = (int) (wideButtonWidth * 91f / 156f);
        /** tools bar 工具栏和控制按钮 */
        toolbarLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams toolbarLayoutFL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        toolbarLayout.setBackgroundResource(R.color.toolbarbg);
        mainLayout.addView(toolbarLayout, toolbarLayoutFL);
        // onPageFinished makes it visible; onPageStarted and a main-frame error hide it again.
        toolbarLayout.setVisibility(View.GONE); //开始不显示


        //WebView
        /** webview 显示 */
        RelativeLayout webViewLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams webViewFL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewLayout.setLayoutParams(webViewFL);
        webViewLayout.setBackgroundColor(Color.WHITE);
        mainLayout.addView(webViewLayout, webViewFL);

        errorView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams erRL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setLayoutParams(webViewFL);
        webViewLayout.addView(errorView, erRL);
        errorView.setVisibility(View.GONE);
        // Tapping the error area or its text reloads the last page. The reload fires
        // onPageStarted, which hides the error view and shows the spinner until the result is
        // known.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });

        TextView errorText = new TextView(mContext);
        RelativeLayout.LayoutParams errAngleLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errAngleLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        errorText.setText("网络开小差，点击重试");
        errorText.setTextSize(16);
        errorText.setTextColor(Color.BLACK);
        errorView.addView(errorText, errAngleLP);
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });

        mWebView = new WebView(mContext);
        RelativeLayout.LayoutParams wvRL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewLayout.addView(mWebView, wvRL);
        // The page starts hidden and the spinner visible; onPageFinished reveals either the page
        // or the error view.
        mWebView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams pbRL = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(mContext, 30),
                DimenUtils.dpToPx(mContext, 30));
        mPb = new ProgressBar(mContext);
        pbRL.addRule(RelativeLayout.CENTER_IN_PARENT);
        webViewLayout.addView(mPb, pbRL);

        /** 控制back 和forward、refresh的按钮 */
        LinearLayout backForwardLayout = new LinearLayout(mContext);
        // Three wide buttons sit left to right (back, forward, reload), so this strip is exactly
        // three widths wide. The close button is aligned to the right edge with its own narrower
        // width.
        RelativeLayout.LayoutParams backForwardLayoutFL = new RelativeLayout.LayoutParams(wideButtonWidth * 3, ViewGroup.LayoutParams.MATCH_PARENT);
        backForwardLayout.setLayoutParams(backForwardLayoutFL);
        backForwardLayout.setOrientation(LinearLayout.HORIZONTAL);
        backForwardLayout.setGravity(Gravity.CENTER_VERTICAL);
        toolbarLayout.addView(backForwardLayout, backForwardLayoutFL);

        //back img
        backButton = new ImageView(this);
        LinearLayout.LayoutParams backLayoutFL = new LinearLayout.LayoutParams(wideButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        backForwardLayout.addView(backButton, backLayoutFL);
        backButton.setImageResource(R.drawable.btn_web_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the start of the history canGoBack is false and the tap does nothing; forward
                // behaves the same at the end.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });

        //forward img
        forwardButton = new ImageView(this);
        LinearLayout.LayoutParams forwardBtnLL = new LinearLayout.LayoutParams(wideButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        backForwardLayout.addView(forwardButton, forwardBtnLL);
        forwardButton.setImageResource(R.drawable.btn_web_forward);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null && mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });

        //reload img
        reloadButton = new ImageView(this);
        LinearLayout.LayoutParams reloadBtnLL = new LinearLayout.LayoutParams(wideButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        backForwardLayout.addView(reloadButton, reloadBtnLL);
        reloadButton.setImageResource(R.drawable.btn_web_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });

        //close img
        RelativeLayout.LayoutParams closeBtnLL = new RelativeLayout.LayoutParams(closeButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        closeButton = new ImageView(this);
        closeBtnLL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toolbarLayout.addView(closeButton, closeBtnLL);
        closeButton.setImageResource(R.drawable.btn_web_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearWebView runs before finish, and onDestroy calls it again; each call only
                // checks that mWebView is not null.
                clearWebView();
                mContext.finish();
            }
        });

        setContentView(mainLayout);
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 在层次中的控件(如webview),设置了背景后，需要再布局文件中或代码中 设置background 为0x00000000才能透明 不能是null
        WebSettings mWebSettings = mWebView.getSettings();
        // JavaScript and DOM storage are on. LOAD_NO_CACHE makes every load, including reloads
        // from the error view, go to the network.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不用缓存

        mWebView.setWebChromeClient(new WebChromeClient() {
            //web console log
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                //获取console message
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    // Error, warning and log messages all go to Log.e, tagged by level and given
                    // as source(line):message.
                    Log.e("JS-Error", consoleMessage.sourceId() + "(" + consoleMessage.lineNumber() + "):" + consoleMessage.message());
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    Log.e("JS-Warn", consoleMessage.sourceId() + "(" + consoleMessage.lineNumber() + "):" + consoleMessage.message());
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG) {
                    Log.e("JS-Log", consoleMessage.sourceId() + "(" + consoleMessage.lineNumber() + "):" + consoleMessage.message());

                }
                // Returning true marks every message as handled, so levels other than the three
                // above are dropped without any output.
                return true;
            }
        });
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 所有链接都在当前WebView中加载
                view.loadUrl(url);
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clearing the flag at each start lets a successful reload show the page even
                // after an earlier failure.
                isError = false;
                super.onPageStarted(view, url, favicon);
                if (mPb != null) {
                    mPb.setVisibility(View.VISIBLE);
                }
                if (toolbarLayout != null) {
                    toolbarLayout.setVisibility(View.GONE);
                }
                if (mWebView != null) {
                    mWebView.setVisibility(View.GONE);
                }
                if(errorView != null){
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mPb != null) {
                    mPb.setVisibility(View.GONE);
                }
                if (toolbarLayout != null) {
                    toolbarLayout.setVisibility(View.VISIBLE);
                }
                // isError can only have been set during the current load, since onPageStarted
                // cleared it. The toolbar is shown in both branches, so back, forward and reload
                // stay usable on the error view.
                if (isError) {
                    if (mWebView != null) {
                        mWebView.setVisibility(View.GONE);
                    }
                    if(errorView != null){
                        errorView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                    if(errorView != null){
                        errorView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload exists from API 23 and reports failures of any resource, not only
                // the main page; only a main-page failure shows the error view. super forwards
                // main-frame errors to the overload below, so one failure can set both flags.
                super.onReceivedError(view, request, error);
                Log.e("LogUtils", "QuestionareActivity  onReceivedError ==== 3333");
                if (!request.isForMainFrame()) {
                    return;
                }
                isError = true;
                isExecuteNewOnReError = true;
                isSuccess = false;
                if (mPb != null) {
                    mPb.setVisibility(View.GONE);
                }
                if (toolbarLayout != null) {
                    toolbarLayout.setVisibility(View.GONE);
                }
                if (mWebView != null) {
                    mWebView.setVisibility(View.GONE);
                }
                if(errorView != null){
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("LogUtils", "QuestionareActivity  onReceivedError ==== 4444");
                // Runs the same view switch as the newer overload, so running after it for the
                // same failure changes nothing on screen.
                isError = true;
                isExecuteOldOnReError = true;
                isSuccess = false;
                if (mPb != null) {
                    mPb.setVisibility(View.GONE);
                }
                if (toolbarLayout != null) {
                    toolbarLayout.setVisibility(View.GONE);
                }
                if (mWebView != null) {
                    mWebView.setVisibility(View.GONE);
                }
                if(errorView != null){
                    errorView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * 加载url
     */
    private void processUrl() {
        mWebUrl = getIntent().getStringExtra(KEY_WEB_URL);//获取网络url
        // The load needs both a URL that NameFormatter accepts and a network check that passes.
        // Otherwise the WebView is torn down and the activity finishes without showing a page.
        if (NameFormatter.isValidUrl(mWebUrl) && NetworkManager.getInstance(mContext).checkNetwork()) {
            mWebView.loadUrl(mWebUrl);
        } else {
            Log.i("LogUtils", "url error");
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();
            }
            mContext.finish();
        }
    }

    private void showDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog = new AlertDialog.Builder(mContext).setMessage("Failed to load, please reload!")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (NameFormatter.isValidUrl(mWebUrl)) {
                                mWebView.loadUrl(mWebUrl);
                            }
                            mPb.setVisibility(View.VISIBLE);
                            mWebView.setVisibility(View.VISIBLE);
                        }
                    })
                    .show();
            mDialog.setCancelable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(mContext, mContext.getClass().getSimpleName());
        // Pauses and resumes the WebView together with the activity, alongside the page-timing
        // calls to AnalyticsAgent.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; only on the first page does the activity handle it,
        // which closes the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loading is stopped, JavaScript turned off and history and child views cleared before
     * destroy, because the WebView must not be used after destroy.
     */
    private void clearWebView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is released before the activity's own teardown in super.onDestroy.
        clearWebView();
        super.onDestroy();
    }

    public static void start(Context context, Bundle bundle) {
        // The class name is read from preferences under key "1". When it is empty or missing, this
        // activity is started. Otherwise the class of that name in the caller's package is started
        // with the same extras.
        String clazz = SpUtils.getString(context,"1");
        if (TextUtils.isEmpty(clazz)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            ComponentName componentName = new ComponentName(context.getPackageName(), clazz);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setComponent(componentName);
            context.startActivity(intent);
        }
    }
}
