/*
 * Builds a full-screen login page in code, from top to bottom: a bar with back and logout
 * controls, a title, then a panel with a Facebook row, a Google row and a help link. Each tap
 * sends a fixed action code to the PageCallback given by setPageCall, and no code is sent before
 * it is set. refreshBindState reads the stored states and names through SpUtils and switches each
 * row between a login look and a name display. applyOrientation sizes the rows from the
 * orientation and from those same states. The constructor builds the views, then refreshes the
 * states, then applies the orientation, because applyOrientation reads fields that the first two
 * steps fill.
 */
package com.evlato.sdk.ui.login;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.evlato.sdk.R;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.callback.PageCallback;
import com.evlato.sdk.ui.widget.RoundTextView;
import com.evlato.sdk.utils.DimenUtils;
import com.evlato.sdk.utils.FontUtils;
import com.evlato.sdk.utils.NameFormatter;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.utils.SpUtils;
import com.evlato.sdk.utils.TimeUtils;

/***
 * 选择平台页面
 */
public class LoginView extends LinearLayout {
	private PageCallback pageCall;// 页面回调接口
	private Activity activity;// 上下文对象
	private int layoutMode = 2;

	/* 退出栏和标题 */
	private TextView titleView;
	/**
	 * Starts INVISIBLE, so it keeps its space in the bar. refreshBindState makes it VISIBLE when
	 * either stored state matches and never sets it back.
	 */
	private TextView logoutButton;
	private ImageButton backButton;
	/**
	 * Passed to no addView call. The title only gets these params when applyOrientation sets them.
	 */
	private LinearLayout.LayoutParams titleParams;
	private RelativeLayout.LayoutParams logoutButtonParams;
	private RelativeLayout.LayoutParams backButtonParams;

	/* 容纳按钮的布局面板模块 */
	private LinearLayout panel;
	private LinearLayout.LayoutParams panelParams;
	private RelativeLayout contentLayout;
	private LinearLayout.LayoutParams contentParams;

	/* Facebook面板模块 */
	private LoginButton facebookLoginButton;
	private ImageView facebookLogo;
	/**
	 * Name display for the Facebook row. It is shown only when the stored Facebook state is 6, and
	 * then it takes the place of the LoginButton and the logo.
	 */
	private RoundTextView facebookButton;
	private RelativeLayout facebookContainer;
	private RelativeLayout.LayoutParams facebookButtonParams;
	private LinearLayout.LayoutParams facebookContainerParams;

	/* Google面板模块 */
	private ImageView googleLogo;
	private RoundTextView googleButton;
	private RelativeLayout googleContainer;
	private RelativeLayout.LayoutParams googleButtonParams;
	private LinearLayout.LayoutParams googleContainerParams;

	/* 帮助面板模块 */
	private TextView helpView;
	private LinearLayout helpContainer;
	private LinearLayout.LayoutParams helpViewParams;
	private boolean pending = false;
	/**
	 * Stays -1 until refreshBindState runs. -1 matches neither 6 nor 5, so the rows keep their
	 * login look.
	 */
	private int facebookBindState = -1;// Facebook账户绑定状态
	private int googleBindState = -1;// Google账户绑定状态
	private LinearLayout.LayoutParams helpContainerParams;

	public LoginView(Activity activity) {
		this(activity, null);
	}

	public LoginView(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		this.activity = activity;
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setOrientation(VERTICAL);
		// Every view and params field is created here before refreshBindState and applyOrientation
		// touch them. Calling either one earlier would throw NullPointerException.
		initLogoutBar();
		initContent();
		refreshBindState();
		int orientation = TrackSDK.mHostContext.getResources()
				.getConfiguration().orientation;
		// Reads the host context's current orientation instead of taking one as a parameter, so
		// the first layout matches the screen as built. Later changes must come through
		// applyOrientation.
		applyOrientation(orientation);
	}

	public void setPageCall(PageCallback pageCall) {
		this.pageCall = pageCall;
	}

	/***
	 * 处理横竖屏切换（旋转屏幕）
	 * 
	 * @param orientation 屏幕方向值
	 */
	public void applyOrientation(int orientation) {
		// Any value other than LANDSCAPE, including portrait and undefined, takes the else branch.
		// Row params are rebuilt on each call instead of being changed in place, so margins cannot
		// carry over. For example, the portrait 50dp side margins are absent after a switch to
		// landscape.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setBackgroundResource(R.drawable.bg);

			/* 退出栏和标题 */
			backButtonParams.topMargin = DimenUtils.dip2px(activity, 8);
			backButtonParams.leftMargin = DimenUtils.dip2px(activity, 9);
			backButton.setLayoutParams(backButtonParams);
			// Only the right margin is changed. Each branch sets every field it touches, so values
			// from the other orientation are overwritten.
			logoutButtonParams.rightMargin = DimenUtils.dip2px(activity, 10);
			logoutButton.setLayoutParams(logoutButtonParams);
			titleParams.topMargin = DimenUtils.dip2px(activity, 15);
			// Reset to 0 because the portrait branch sets 25dp. Without the reset, a
			// portrait-to-landscape switch would leave the centred title off by 25dp.
			titleParams.leftMargin = 0;
			titleParams.gravity = Gravity.CENTER;
			titleView.setLayoutParams(titleParams);

			// Landscape centres the fixed-width rows across the panel. Portrait instead pushes the
			// whole stack to the bottom.
			panel.setGravity(Gravity.CENTER_HORIZONTAL);

			/* fb、google按钮容器的布局参数 */
			if (facebookBindState == 6) {
				// State 6 shows the name button, so the container shrinks from 50dp to 45dp. The
				// button is also given fresh 280x45dp params with 5dp side margins, centred
				// vertically. The 22dp bottom margin is the only gap between the Facebook and
				// Google rows, because the Google params get no margins in landscape.
				facebookContainerParams = new LinearLayout.LayoutParams(
						DimenUtils.dip2px(activity, 280),
						DimenUtils.dip2px(activity, 45));
				facebookContainerParams.gravity = Gravity.CENTER;
				facebookContainerParams.bottomMargin = DimenUtils.dip2px(activity,
						22);
				facebookContainerParams.topMargin = DimenUtils.dip2px(activity, 34);
				facebookContainer.setLayoutParams(facebookContainerParams);
				facebookButtonParams = new RelativeLayout.LayoutParams(
						DimenUtils.dip2px(activity, 280),
						DimenUtils.dip2px(activity, 45));
				facebookButtonParams.leftMargin = DimenUtils.dip2px(activity, 5);
				facebookButtonParams.rightMargin = DimenUtils.dip2px(activity, 5);
				facebookButtonParams
						.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				facebookButton.setLayoutParams(facebookButtonParams);
			} else {
				// In the login look only the container is resized. facebookButton is GONE and
				// keeps whatever params it last had.
				facebookContainerParams = new LinearLayout.LayoutParams(
						DimenUtils.dip2px(activity, 280),
						DimenUtils.dip2px(activity, 50));
				facebookContainerParams.gravity = Gravity.CENTER;
				facebookContainerParams.bottomMargin = DimenUtils.dip2px(activity,
						22);
				facebookContainerParams.topMargin = DimenUtils.dip2px(activity, 34);
				facebookContainer.setLayoutParams(facebookContainerParams);
			}
			// The Google row uses state 5 where the Facebook row uses 6. Otherwise the sizing
			// follows the Facebook branch: 45dp with a name button, 50dp without.
			if (googleBindState == 5) {
				googleContainerParams = new LinearLayout.LayoutParams(
						DimenUtils.dip2px(activity, 280),
						DimenUtils.dip2px(activity, 45));
				googleContainerParams.gravity = Gravity.CENTER;
				googleContainer.setLayoutParams(googleContainerParams);
				googleButtonParams = new RelativeLayout.LayoutParams(
						DimenUtils.dip2px(activity, 280),
						DimenUtils.dip2px(activity, 45));
				googleButtonParams.leftMargin = DimenUtils.dip2px(activity, 5);
				googleButtonParams.rightMargin = DimenUtils.dip2px(activity, 5);
				googleButtonParams
						.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				googleButton.setLayoutParams(googleButtonParams);
			} else {
				googleContainerParams = new LinearLayout.LayoutParams(
						DimenUtils.dip2px(activity, 280),
						DimenUtils.dip2px(activity, 50));
				googleContainerParams.gravity = Gravity.CENTER;
				googleContainer.setLayoutParams(googleContainerParams);
			}

			// MATCH_PARENT height makes the help container fill the panel below the two rows.
			// BOTTOM gravity then pins the link to the bottom edge, 2dp up.
			helpContainerParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			/* 帮助面板的布局参数 */
			helpContainer.setGravity(Gravity.CENTER);
			helpContainer.setLayoutParams(helpContainerParams);
			helpViewParams.bottomMargin = DimenUtils.dip2px(activity, 2);
			// Cleared because the portrait branch sets 45dp.
			helpViewParams.topMargin = 0;
			helpViewParams.gravity = Gravity.BOTTOM;
			helpView.setLayoutParams(helpViewParams);
		} else {
			// Portrait rows span the width less 50dp on each side instead of using a fixed 280dp.
			setBackgroundResource(R.drawable.bg_shu);
			backButtonParams.topMargin = DimenUtils.dip2px(activity, 10);
			backButtonParams.leftMargin = DimenUtils.dip2px(activity, 5);
			backButton.setLayoutParams(backButtonParams);
			logoutButtonParams.rightMargin = DimenUtils.dip2px(activity, 5);
			logoutButton.setLayoutParams(logoutButtonParams);
			titleParams.topMargin = DimenUtils.dip2px(activity, 30);
			titleParams.leftMargin = DimenUtils.dip2px(activity, 25);
			titleParams.gravity = Gravity.LEFT;
			titleView.setLayoutParams(titleParams);

			// With BOTTOM gravity the rows and help link sit low on the page. The help view's 85dp
			// bottom margin keeps the link off the bottom edge.
			panel.setGravity(Gravity.BOTTOM);

			if (facebookBindState == 6) {
				// Same 45dp/50dp rule as landscape. The 32dp bottom margin separates the Facebook
				// row from the Google row.
				facebookContainerParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						DimenUtils.dip2px(activity, 45));
				facebookContainerParams.leftMargin = DimenUtils.dip2px(activity, 50);
				facebookContainerParams.rightMargin = DimenUtils.dip2px(activity, 50);
				facebookContainerParams.bottomMargin = DimenUtils.dip2px(activity,
						32);

				facebookContainer.setLayoutParams(facebookContainerParams);

				facebookButtonParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						DimenUtils.dip2px(activity, 45));

				facebookButtonParams.leftMargin = DimenUtils.dip2px(activity, 5);
				facebookButtonParams.rightMargin = DimenUtils.dip2px(activity, 5);
				facebookButtonParams
						.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				facebookButton.setLayoutParams(facebookButtonParams);
			} else {
				facebookContainerParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						DimenUtils.dip2px(activity, 50));
				facebookContainerParams.leftMargin = DimenUtils.dip2px(activity, 50);
				facebookContainerParams.rightMargin = DimenUtils.dip2px(activity, 50);
				facebookContainerParams.bottomMargin = DimenUtils.dip2px(activity,
						32);
				facebookContainer.setLayoutParams(facebookContainerParams);
			}

			if (googleBindState == 5) {
				googleContainerParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						DimenUtils.dip2px(activity, 45));
				googleContainerParams.leftMargin = DimenUtils.dip2px(activity, 50);
				googleContainerParams.rightMargin = DimenUtils.dip2px(activity, 50);
				googleContainer.setLayoutParams(googleContainerParams);

				googleButtonParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						DimenUtils.dip2px(activity, 45));
				googleButtonParams.leftMargin = DimenUtils.dip2px(activity, 5);
				googleButtonParams.rightMargin = DimenUtils.dip2px(activity, 5);
				googleButtonParams
						.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				googleButton.setLayoutParams(googleButtonParams);
			} else {
				googleContainerParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						DimenUtils.dip2px(activity, 50));
				googleContainerParams.leftMargin = DimenUtils.dip2px(activity, 50);
				googleContainerParams.rightMargin = DimenUtils.dip2px(activity, 50);
				googleContainer.setLayoutParams(googleContainerParams);
			}

			// WRAP_CONTENT height, unlike landscape, so the stack stays compact and the panel's
			// BOTTOM gravity can place it.
			helpContainerParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			helpContainer.setGravity(Gravity.CENTER);
			helpContainer.setLayoutParams(helpContainerParams);
			helpViewParams.topMargin = DimenUtils.dip2px(activity, 45);
			helpViewParams.bottomMargin = DimenUtils.dip2px(activity, 85);
			helpViewParams.gravity = Gravity.CENTER;
			helpView.setLayoutParams(helpViewParams);
		}
	}

	/* 初始化退出条 */
	private void initLogoutBar() {
		// The bar is a RelativeLayout, so the back button can pin to the top-left corner and the
		// logout text to the top-right inside one row.
		RelativeLayout logoutBar = new RelativeLayout(activity);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		backButtonParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		backButtonParams.topMargin = DimenUtils.dip2px(activity, 10);
		backButtonParams.leftMargin = DimenUtils.dip2px(activity, 5);
		// Its margins set here are overwritten by applyOrientation, which the constructor calls.
		// The portrait values match these.
		backButton = new ImageButton(activity);
		backButton.setId(1001);
		backButton.setPadding(DimenUtils.dip2px(activity, 15),
				DimenUtils.dip2px(activity, 15), DimenUtils.dip2px(activity, 13),
				DimenUtils.dip2px(activity, 13));
		backButton.setImageResource(R.drawable.login_back);
		// View.setBackground exists only from API 16 (JELLY_BEAN). Older devices use the
		// deprecated setBackgroundDrawable for the same effect. The same split appears wherever
		// this file sets a background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			backButton.setBackground(null);
		} else {
			backButton.setBackgroundDrawable(null);
		}

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pageCall != null) {
					// Sends action code 10 with no params.
					pageCall.onAction(10, null);
				}

			}
		});
		logoutBar.addView(backButton);

		logoutButtonParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		logoutButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		logoutButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		logoutButton = new TextView(activity);
		logoutButton.setVisibility(View.INVISIBLE);// 退出按钮文案
		logoutButton.setTypeface(FontUtils.getTypeface(activity));
		logoutButton.setText(R.string.btn_logout);
		logoutButton.setTextSize(15);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			logoutButton.setBackground(null);
		} else {
			logoutButton.setBackgroundDrawable(null);
		}
		logoutButton.setPadding(0, DimenUtils.dip2px(activity, 10), DimenUtils.dip2px(
				activity, 13), 0);
		logoutButton.setTextColor(0xff959595);
		logoutButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pageCall != null) {
					// Sends action code 42 with no params.
					pageCall.onAction(42, null);
				}

			}
		});// 退出按钮
		logoutBar.addView(logoutButton);
		// The bar is added before the title and content, which fixes its place at the top of this
		// vertical layout.
		addView(logoutBar, barParams);

		titleView = new TextView(activity);// 退出条标题
		titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleView.setTypeface(FontUtils.getTypeface(activity));
		titleView.setText(R.string.select_platform);
		titleView.setTextSize(20);
		titleView.setTextColor(0xff424242);
		// Added directly to this LinearLayout, so its LinearLayout params (gravity and margins)
		// apply once applyOrientation sets them.
		addView(titleView);
	}

	/* 初始化主体内容页面 */
	private void initContent() {
		// MATCH_PARENT height lets the content take all the space left below the bar and the
		// title.
		contentLayout = new RelativeLayout(activity);
		contentParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentParams);
		panel = new LinearLayout(activity);
		panel.setOrientation(VERTICAL);
		panelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		panel.setLayoutParams(panelParams);
		// 初始化Facebook登录模块
		initFacebookButton();
		// 初始化Google登录模块
		initGoogleButton();
		// 初始化帮助登录模块
		initHelpLink();
		// The order of the init calls sets the stacking in the panel: Facebook, then Google, then
		// help.
		contentLayout.addView(panel);
		addView(contentLayout);
	}

	/* 初始化Facebook登录模块 */
	private void initFacebookButton() {
		// The container stacks three children in add order: the name button, the LoginButton, then
		// the logo. A RelativeLayout draws later children on top, so the logo shows over the
		// LoginButton.
		facebookContainer = new RelativeLayout(activity);
		facebookButton = new RoundTextView(activity);
		facebookButton.setVisibility(View.GONE);
		facebookButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DimenUtils.dip2px(activity, 45));
		facebookButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		facebookButton.setLayoutParams(facebookButtonParams);
		facebookButton.setTextColor(0xff424242);
		facebookButton.setTypeface(FontUtils.getTypeface(activity));
		facebookButton.setTextSize(14);
		// Styles the name button once here. refreshBindState only changes its text and visibility.
		facebookButton.applyBackground(true, null);
		facebookButton.applyIconAndGravity(3, "user_icon_facebook");
		facebookContainer.addView(facebookButton);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			facebookContainer.setBackground(ResourceUtils.getDrawable(activity,
					"login_btn_facebook"));
		} else {
			facebookContainer.setBackgroundDrawable(ResourceUtils.getDrawable(activity,
					"login_btn_facebook"));
		}
		// CENTER_IN_PARENT puts the logo in the middle of the container's background. The 4dp
		// bottom padding lifts it slightly.
		facebookLogo = new ImageView(activity);
		RelativeLayout.LayoutParams facebookLogoParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		facebookLogoParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		facebookLogo.setLayoutParams(facebookLogoParams);
		facebookLogo.setPadding(0, 0, 0, DimenUtils.dip2px(activity, 4));
		facebookLogo.setImageDrawable(ResourceUtils.getDrawable(activity,
				"login_logo_facebook"));
		// The SDK LoginButton is kept for its behaviour but made invisible in look. Both labels
		// are cleared, and its drawables and background are removed, so only the container
		// background and the logo show. Its 50dp height matches the container's height in the
		// login look.
		facebookLoginButton = new LoginButton(activity);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DimenUtils.dip2px(activity, 50));
		layoutParams.rightMargin = DimenUtils.dip2px(activity, 10);
		layoutParams.leftMargin = DimenUtils.dip2px(activity, 10);
		facebookLoginButton.setLayoutParams(layoutParams);
		facebookLoginButton.setLoginText("");
		facebookLoginButton.setLogoutText("");
		facebookLoginButton.setPadding(0, DimenUtils.dip2px(activity, 13), 0,
				DimenUtils.dip2px(activity, 13));
		facebookLoginButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		facebookLoginButton.setBackgroundResource(0x0);
		facebookContainer.addView(facebookLoginButton);
		facebookContainer.addView(facebookLogo);
		// The tap is taken on the LoginButton itself, not on the container. In state 6 the
		// LoginButton is GONE, so the row sends nothing.
		facebookLoginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap flagged by TimeUtils.isWithinInterval(500) is dropped and sends no action.
				if (TimeUtils.isWithinInterval(500)) {
					return;
				}
				if (pageCall != null) {
					// Sends action code 46 with no params.
					pageCall.onAction(46, null);
				}
			}
		});
		panel.addView(facebookContainer);
	}

	/* 初始化Google登录模块 */
	private void initGoogleButton() {
		// Built like the Facebook row but with no SDK button. The container itself is the click
		// target, and the logo is the only child drawn over it.
		googleContainer = new RelativeLayout(activity);
		googleButton = new RoundTextView(activity);
		googleButton.setVisibility(View.GONE);
		googleButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DimenUtils.dip2px(activity, 45));
		googleButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		googleButton.setLayoutParams(googleButtonParams);
		googleButton.setTextColor(0xff424242);
		googleButton.setTypeface(FontUtils.getTypeface(activity));
		googleButton.setTextSize(14);
		googleButton.applyBackground(true, null);
		googleButton.applyIconAndGravity(3, "user_icon_google");
		googleContainer.addView(googleButton);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			googleContainer.setBackground(ResourceUtils.getDrawable(activity,
					"login_btn_google"));
		} else {
			googleContainer.setBackgroundDrawable(ResourceUtils.getDrawable(activity,
					"login_btn_google"));
		}
		googleLogo = new ImageView(activity);
		RelativeLayout.LayoutParams googleLogoParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		googleLogoParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		googleLogo.setLayoutParams(googleLogoParams);
		// The bottom padding is 2.5dp here, while the Facebook logo uses 4dp.
		googleLogo.setPadding(0, 0, 0, DimenUtils.dip2px(activity, 2.5f));
		googleLogo.setImageDrawable(ResourceUtils.getDrawable(activity,
				"login_logo_google"));
		googleContainer.addView(googleLogo);
		googleContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same TimeUtils.isWithinInterval(500) check as the Facebook row, so a flagged
				// tap sends no action 47.
				if (TimeUtils.isWithinInterval(500)) {
					return;
				}
				if (pageCall != null) {
					pageCall.onAction(47, null);
				}
			}
		});
		// Added after the Facebook row and before the help link.
		panel.addView(googleContainer);
	}

	/* 初始化帮助登录模块 */
	private void initHelpLink() {
		// The gravity and size of the help container are decided later by applyOrientation. These
		// WRAP_CONTENT params only apply until then.
		helpContainer = new LinearLayout(activity);
		helpContainerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		helpContainer.setLayoutParams(helpContainerParams);
		helpViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		helpView = new TextView(activity);// 获取帮助
		helpView.setText(R.string.get_help);
		helpView.setTypeface(FontUtils.getTypeface(activity));
		helpView.setTextColor(0xffdf0615);
		helpView.setTextSize(15);
		helpView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pageCall != null) {
					// Sends action code 40 with no params.
					pageCall.onAction(40, null);
				}
			}
		});
		helpContainer.addView(helpView);
		panel.addView(helpContainer);
	}

	/**
	 * Reads both stored ints on each call, so the rows follow the latest saved values. Layout
	 * sizes are not reapplied here; they follow the new states only at the next applyOrientation
	 * call.
	 */
	public void refreshBindState() {
		facebookBindState = SpUtils.getInt(activity, "bind_facebook");
		googleBindState = SpUtils.getInt(activity, "bind_google");
		// 处理Facebook绑定状态
		if (facebookBindState == 6) {
			// Either matching state makes the logout control visible, so one matched row is
			// enough.
			setLogOutVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				facebookContainer.setBackground(null);
			} else {
				facebookContainer.setBackgroundDrawable(null);
			}
			facebookLogo.setVisibility(View.GONE);
			facebookButton.setVisibility(View.VISIBLE);
			// Hiding the LoginButton removes the row's only click target. Disabling the container
			// below is an extra guard.
			facebookLoginButton.setVisibility(View.GONE);
			String name = SpUtils.getString(activity, "bind_facebook_name");
			// A non-empty name that NameFormatter flags is shown formatted. Any other value,
			// including an empty one, is shown as stored.
			if (!TextUtils.isEmpty(name) && NameFormatter.needsFormat(name)) {
				facebookButton.setText(NameFormatter.format(name));
			} else {
				facebookButton.setText(name);
			}

			facebookContainer.setFocusable(false);
			facebookContainer.setEnabled(false);
		} else {
			// The login look restores the logo, the SDK button and the container background, and
			// clears the old name so a later state change cannot show it.
			facebookLogo.setVisibility(View.VISIBLE);
			facebookButton.setVisibility(View.GONE);
			facebookButton.setText("");
			facebookLoginButton.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				facebookContainer.setBackground(ResourceUtils.getDrawable(activity,
						"login_btn_facebook"));
			} else {
				facebookContainer.setBackgroundDrawable(ResourceUtils.getDrawable(
						activity, "login_btn_facebook"));
			}
			facebookContainer.setFocusable(true);
			facebookContainer.setEnabled(true);
		}

		// 处理Google绑定状态
		if (googleBindState == 5) {
			// The Google row keeps no SDK button, so setting the container disabled is what stops
			// its click listener from sending action 47.
			setLogOutVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				googleContainer.setBackground(null);
			} else {
				googleContainer.setBackgroundDrawable(null);
			}
			googleLogo.setVisibility(View.GONE);
			googleButton.setVisibility(View.VISIBLE);
			String name = SpUtils.getString(activity, "bind_google_name");
			if (!TextUtils.isEmpty(name) && NameFormatter.needsFormat(name)) {
				googleButton.setText(NameFormatter.format(name));
			} else {
				googleButton.setText(name);
			}
			googleContainer.setEnabled(false);
			googleContainer.setFocusable(false);
		} else {
			// The same restoring steps as the Facebook login look, without a button to re-show.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				googleContainer.setBackground(ResourceUtils.getDrawable(activity,
						"login_btn_google"));
			} else {
				googleContainer.setBackgroundDrawable(ResourceUtils.getDrawable(activity,
						"login_btn_google"));
			}

			googleLogo.setVisibility(View.VISIBLE);
			googleButton.setVisibility(View.GONE);
			googleButton.setText("");
			googleContainer.setEnabled(true);
			googleContainer.setFocusable(true);
		}
	}

	/**
	 * Called by refreshBindState when a row matches its state.
	 */
	public void setLogOutVisibility(int visibility) {
		logoutButton.setVisibility(visibility);
	}

	/**
	 * Returns the SDK button built in initFacebookButton. The presenter hands it out through
	 * getFacebookLoginButton, so the Facebook login flow can use it.
	 */
	public LoginButton getLoginButton() {
		return facebookLoginButton;
	}
}
