/*
 * Builds one of four pages inside a BaseDialog: a stepped login, a user centre, a help page or a
 * logout confirmation, chosen by the page field. Each button press goes to a LoginPresenter as a
 * numeric message code, sometimes with a Bundle. The presenter answers through the
 * LoginContract.View methods, toggling the login steps, the tip, the back and close buttons and
 * the loading indicator. The public show methods record the page, show the dialog and start the
 * presenter; switchPage rebuilds the content in place; release stops the presenter and dismisses
 * the dialog.
 */
package com.evlato.sdk.ui.widget.help;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.R;
import com.evlato.sdk.eventbus.EventBus;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.login.contract.LoginContract;
import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.ui.widget.BaseDialog;
import com.evlato.sdk.utils.DimenUtils;
import com.evlato.sdk.utils.FontUtils;

/***
 * 引导登录、帮助、注销和用户中心弹窗: the view of login.LoginPresenter. The stepped login is step 0
 * (choose), step 1 (sign in with an account) and step 2 (register).
 */
public class HelpDialogView extends BaseDialog implements LoginContract.View {
	private final Activity activity;
	private final LoginPresenter presenter;
	/**
	 * Read by initViews to choose which page to build, and by the close listener to choose its
	 * message code; any value outside 0 to 2 builds the logout page.
	 */
	private int page;// 0 登录 1 用户中心 2 帮助 3 注销

	private ImageButton backButton;
	private TextView closeButton;
	private TextView titleView;
	private TextView tipView;
	private LinearLayout firstStep;
	private LinearLayout secondStep;
	private LinearLayout thirdStep;
	private EditText loginName;
	private EditText loginPwd;
	private EditText registerName;
	private EditText registerPwd;
	private EditText registerConfirmPwd;

	/**
	 * The presenter gets this view when it is constructed, so it can call back into the View
	 * methods.
	 */
	public HelpDialogView(Activity activity) {
		this.activity = activity;
		attachContext(activity);
		presenter = new LoginPresenter(activity, this);
	}

	public void show(int index) {
		open(0);
	}

	public void showUserCenter(int index) {
		open(1);
	}

	public void showHelp(int index) {
		open(2);
	}

	public void showLogout(int index) {
		open(3);
	}

	/**
	 * The page is stored before show() because initViews and bindListeners read it. The presenter
	 * receives the dialog only after show(), then onStart runs and message 6 is sent.
	 */
	private void open(int page) {
		this.page = page;
		show();
		presenter.setDialog(getDialog());
		presenter.onStart();
		presenter.handleMessage(6, null);
	}

	@Override
	protected void initViews() {
		int padding = DimenUtils.dip2px(context, 16);
		contentView.setPadding(padding, padding, padding, padding);
		contentView.setBackgroundColor(0xfff4f1ea);
		contentView.setMinimumWidth(DimenUtils.dip2px(context, 300));
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		backButton = new ImageButton(context);
		backButton.setImageResource(R.drawable.login_back);
		backButton.setBackground(null);
		backButton.setVisibility(View.GONE);
		bar.addView(backButton);
		titleView = text("", 20, 0xff424242);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
		closeButton = text("X", 18, 0xff959595);
		closeButton.setPadding(padding, 0, 0, 0);
		bar.addView(closeButton);
		contentView.addView(bar);
		// Only the login page assigns firstStep, secondStep, thirdStep and tipView, so the step
		// and tip visibility setters need page 0 to be the page that was built.
		switch (page) {
			case 0:
				initLoginSteps();
				break;
			case 1:
				initUserCenter();
				break;
			case 2:
				initHelp();
				break;
			default:
				initLogout();
				break;
		}
	}

	/* 三步登录: 选择、账号登录、注册 */
	private void initLoginSteps() {
		titleView.setText("Welcome");
		// Step 0 starts out visible; steps 1 and 2 are built now but stay GONE until the presenter
		// changes their visibility.
		firstStep = column();
		firstStep.addView(button("Sign in with an account", v -> presenter.handleMessage(4, null)));
		firstStep.addView(button("Play as a guest", v -> presenter.handleMessage(8, null)));
		LinearLayout links = new LinearLayout(context);
		links.addView(link("Terms of Service", v -> presenter.handleMessage(38, null)));
		links.addView(link("Privacy Policy", v -> presenter.handleMessage(39, null)));
		firstStep.addView(links);
		// Sends an empty Bundle rather than null, unlike the other controls on this step.
		tipView = link("Guest sign-in failed? Try again", v -> presenter.handleMessage(48, new Bundle()));
		firstStep.addView(tipView);
		contentView.addView(firstStep);

		secondStep = column();
		loginName = input("Account or e-mail", false);
		loginPwd = input("Password", true);
		secondStep.addView(loginName);
		secondStep.addView(loginPwd);
		// The fields are read when the button is clicked, so the Bundle holds whatever is typed at
		// that moment; sign-in adds no confirm_pwd key.
		secondStep.addView(button("Sign in", v -> presenter.handleMessage(1,
				account(loginName, loginPwd, null))));
		secondStep.addView(link("No account yet? Register", v -> presenter.handleMessage(4, null)));
		secondStep.setVisibility(View.GONE);
		contentView.addView(secondStep);

		thirdStep = column();
		registerName = input("New account or e-mail", false);
		registerPwd = input("Password (6-15 letters and digits)", true);
		registerConfirmPwd = input("Confirm password", true);
		thirdStep.addView(registerName);
		thirdStep.addView(registerPwd);
		thirdStep.addView(registerConfirmPwd);
		// Passes the confirm field as well, so only the register Bundle carries confirm_pwd.
		thirdStep.addView(button("Register", v -> presenter.handleMessage(2,
				account(registerName, registerPwd, registerConfirmPwd))));
		thirdStep.setVisibility(View.GONE);
		contentView.addView(thirdStep);
	}

	/* 账号名含@时按邮箱账号(3)处理 */
	private Bundle account(EditText name, EditText pwd, EditText confirmPwd) {
		Bundle content = new Bundle();
		String accountName = name.getText().toString().trim();
		content.putString("account_name", accountName);
		content.putString("pwd", pwd.getText().toString());
		if (confirmPwd != null) {
			content.putString("confirm_pwd", confirmPwd.getText().toString());
		}
		content.putInt("account_type", accountName.contains("@") ? 3 : 2);
		return content;
	}

	private void initUserCenter() {
		titleView.setText("User centre");
		LinearLayout center = column();
		// The account name is read once, when the page is built, and is not refreshed while the
		// page stays open.
		center.addView(text("Account: " + AccountManager.getInstance().getAccountName(), 16, 0xff424242));
		center.addView(button("Help", v -> switchPage(2)));
		center.addView(button("Log out", v -> switchPage(3)));
		contentView.addView(center);
	}

	private void initHelp() {
		titleView.setText(R.string.get_help);
		// Built each time the page is built; the Copy button sends this same text under
		// help_copy_content with message 44.
		final String helpContent = "Need help? Write to support with your account id: "
				+ AccountManager.getInstance().getUserId();
		LinearLayout help = column();
		help.addView(text(helpContent, 14, 0xff424242));
		help.addView(button("Copy", v -> {
			Bundle content = new Bundle();
			content.putString("help_copy_content", helpContent);
			presenter.handleMessage(44, content);
		}));
		help.addView(button("Save a screenshot", v -> presenter.handleMessage(45, null)));
		contentView.addView(help);
	}

	private void initLogout() {
		titleView.setText(R.string.btn_logout);
		LinearLayout logout = column();
		logout.addView(text("Log out of this account?", 16, 0xff424242));
		logout.addView(button(context.getString(R.string.logout_sumbit), v -> presenter.handleMessage(43, null)));
		logout.addView(button(context.getString(R.string.logout_cancle), v -> presenter.handleMessage(41, null)));
		contentView.addView(logout);
	}

	private void switchPage(int page) {
		// Pages are rebuilt rather than toggled. All content is removed and initViews creates new
		// back and close buttons, so bindListeners must run again or those buttons would have no
		// listeners.
		this.page = page;
		contentView.removeAllViews();
		initViews();
		bindListeners();
	}

	@Override
	protected void bindListeners() {
		// The back button always sends 3, whatever page is shown.
		backButton.setOnClickListener(v -> presenter.handleMessage(3, null));
		// 关闭: 登录页交给presenter(10), 其它页面关闭帮助页(41)
		closeButton.setOnClickListener(v -> presenter.handleMessage(page == 0 || page == 1 ? 10 : 41, null));
	}

	private LinearLayout column() {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		// Each section starts 12dp below the one above it.
		column.setPadding(0, DimenUtils.dip2px(context, 12), 0, 0);
		return column;
	}

	private TextView text(String value, int size, int color) {
		TextView view = new TextView(context);
		view.setTypeface(FontUtils.getTypeface(context));
		view.setText(value);
		view.setTextSize(size);
		view.setTextColor(color);
		return view;
	}

	private TextView link(String value, View.OnClickListener listener) {
		TextView view = text(value, 14, 0xff1565c0);
		view.setPadding(0, DimenUtils.dip2px(context, 8), DimenUtils.dip2px(context, 16), 0);
		view.setOnClickListener(listener);
		return view;
	}

	private Button button(String value, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(value);
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(0xff546e7a);
		// -1 is MATCH_PARENT, so each button spans the column at a fixed 44dp height with 8dp of
		// space above it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DimenUtils.dip2px(context, 44));
		params.topMargin = DimenUtils.dip2px(context, 8);
		button.setLayoutParams(params);
		button.setOnClickListener(listener);
		return button;
	}

	private EditText input(String hint, boolean password) {
		EditText input = new EditText(context);
		input.setHint(hint);
		input.setSingleLine(true);
		// Password fields combine the text class with the password variation, so typed characters
		// are masked.
		input.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_TEXT);
		return input;
	}

	@Override
	public void showLoading() {
		// Loading is not drawn here; the strings "showLoading" and "dismissLoading" are posted on
		// the default EventBus for its subscribers.
		EventBus.getDefault().post("showLoading");
	}

	@Override
	public void hideLoading() {
		EventBus.getDefault().post("dismissLoading");
	}

	@Override
	public void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// With no input method service or no content view, the call does nothing.
		if (manager != null && contentView != null) {
			manager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
		}
	}

	@Override
	public void finishView() {
		// Dismisses the dialog before finishing the host activity.
		dismiss();
		activity.finish();
	}

	@Override
	public void showMainView() {
		show();
	}

	@Override
	public void setFirstStepVisibility(int visibility) {
		firstStep.setVisibility(visibility);
	}

	@Override
	public void setSecondStepVisibility(int visibility) {
		secondStep.setVisibility(visibility);
	}

	@Override
	public void setThirdStepVisibility(int visibility) {
		thirdStep.setVisibility(visibility);
	}

	@Override
	public void setTipVisibility(int visibility) {
		tipView.setVisibility(visibility);
	}

	@Override
	public void setBackButtonVisibility(int visibility) {
		backButton.setVisibility(visibility);
	}

	@Override
	public void setCloseButtonVisibility(int visibility) {
		closeButton.setVisibility(visibility);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Same as onActivityResult; both pass the result on to the presenter unchanged.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void release() {
		// Messages 5 and 7 are sent before onDestroy; dismiss runs only when getDialog() is
		// non-null.
		presenter.handleMessage(5, null);
		presenter.handleMessage(7, null);
		presenter.onDestroy();
		if (getDialog() != null) {
			dismiss();
		}
	}

	public void destroy() {
		release();
	}
}
