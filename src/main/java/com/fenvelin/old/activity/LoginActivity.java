/*
 * Runs worker login. On first launch it opens the launcher screen and shows the login form.
 * Otherwise, a stored token under 30 days old is checked by fetching user info, and a missing or
 * older token shows the form. A submitted account and password pass checkInput, then go to a login
 * request whose callback saves the login and chains into the user-info request. The info callback
 * saves the profile, sets a JPush alias and forwards to the main activity or to a class given in
 * the "forward" extra, while the two panels switch between the form and a progress view.
 */
package com.fenvelin.old.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.AppUtil;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.Aggregate;
import com.fenvelin.old.util.AppPreference;
import com.fenvelin.old.util.FieldChecker;
import com.squareup.phrase.Phrase;
import com.fenvelin.old.util.PreferenceUtil;
import com.fenvelin.old.util.UpdateManager;
import com.fenvelin.old.views.result.InfoResult;
import com.fenvelin.old.views.result.LoginResult;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.data.ServerSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements TextWatcher {
	protected View btnLogin;
	protected View textSetpwd;
	protected EditText editAccount;
	protected EditText editPwd;
	protected TextView textTips;
	protected TextView textVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		btnLogin = findViewById(R.id.btn_login);
		textSetpwd = findViewById(R.id.text_setpwd);
		editAccount = (EditText) findViewById(R.id.edit_account);
		editPwd = (EditText) findViewById(R.id.edit_pwd);
		textTips = (TextView) findViewById(R.id.text_tips);
		// These are fields declared further down; they must be bound before showLoginPanel or
		// hideLoginPanel runs.
		loginPanel = findViewById(R.id.login_panel);
		progressPanel = findViewById(R.id.progress_panel);
		textVersion = (TextView) findViewById(R.id.text_version);

		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doLoginAccount();
			}
		});
		textSetpwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the typed account to the password-setting screen if it looks like a mobile
				// number, and the device's number otherwise; request code 4 is matched again in
				// onActivityResult.
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this.context, SetpwdActivity.class);
				String account = editAccount.getText().toString();
				boolean accountCorrect = FieldChecker.isMobile(account);
				if(!accountCorrect){
					account = getLocalPhoneNumber();
				}
				intent.putExtra("account", account);
				startActivityForResult(intent, 4);
			}
		});
		String account = getLoginAccount();
		editAccount.setText(account );

		UpdateManager.registerReceiver(this);
		UpdateManager.checkUpdate(context);
		
		final PreferenceUtil preference = AppPreference.getInstance(getApplication());
		// Defaults to true, so it reads true only until this branch saves false on the first
		// launch.
		boolean firstLaunch = preference.get("FIRST_LAUNCH", true);
		if (firstLaunch) {
			preference.save("FIRST_LAUNCH", false);
			// show launcher activity on first launch
			forwardActivity(LauncherActivity.class);
			showLoginPanel();
		} else {
			/**
			 * 上次登陆时间超过30天则执行重新登陆
			 */
			BaseApp app = BaseApp.getInstance();
			final String token = app.getToken();
			long lastLogin = app.getLoginTime();
			if (token == null
					|| Math.abs(System.currentTimeMillis() - lastLogin) >= 1000L * 60L * 60L * 24L * 30L ) {
				showLoginPanel();
				JPushInterface.setAlias(this, "", null);
			} else {
				// The saved token is verified through the info request, which starts after a
				// one-second delay.
				loginPanel.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadUserInfo(token);
					}
				}, 1000);
			}

		}
		textVersion.setText(getVersionInfo().getVersionName() + "");
	}

	View loginPanel, progressPanel;

	/**
	 * Shows the form and hides the progress view; hideLoginPanel does the reverse while a request
	 * is pending.
	 */
	private void showLoginPanel() {
		loginPanel.setVisibility(View.VISIBLE);
		progressPanel.setVisibility(View.INVISIBLE);
	}

	private void hideLoginPanel() {
		loginPanel.setVisibility(View.INVISIBLE);
		progressPanel.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Sends nothing unless both fields pass checkInput; once sent, the form stays hidden until
	 * loginCallback restores it or moves on.
	 */
	private void doLoginAccount() {
		if (checkInput()) {
			String account = editAccount.getText().toString().trim();
			String password = editPwd.getText().toString();

			Map<String, String> params = new HashMap<String, String>();
			params.put("account", account);
			params.put("password", password);
			hideLoginPanel();
			getAquery().ajax(ServerSetting.url("http://open.api.example/worker/v1/user/v2/login.do"), params, LoginResult.class,
					loginCallback);
		}
	}

	/**
	 * A null result is handled as a network error. Only SUCCESS continues; every other state
	 * restores the form and explains itself in a dialog.
	 */
	final JsonCallback<LoginResult> loginCallback = new JsonCallback<LoginResult>() {

		@Override
		public void callback(String url, LoginResult login, AjaxStatus status) {
			if (login == null) {
				showLoginPanel();
				showNetErrorDialog();
			} else {
				switch (login.state2Enum()) {
				case SUCCESS:
					{
						String account = editAccount.getText().toString().trim();
						updLoginInfo(account);
						BaseApp app = BaseApp.getInstance();
						app.saveLogin(login);
						// Chains straight into the info request with the new token, so the
						// progress view stays up until infoCallback runs.
						loadUserInfo(login.token);
					}
					break;
				case ROLE_INVALID:
					showLoginPanel();
					new StyledDialog(context)
					.cancelable(true)
					.confirm("确定")
					.confirmThenDismiss()
					.message("您还没有通过职业者认证，请使用示例用户版APP").show();
					break;
				case USER_NOT_EXIST:
					showLoginPanel();
					new StyledDialog(context)
							.cancelable(true)
							.confirm("确定")
							.confirmThenDismiss()
							.message(
									Html.fromHtml("您还没有注册示例网账户，登录<a href='http://www.portal.example'>www.portal.example</a>即可注册"))
							.show();
					break;
				default:
					showLoginPanel();
					new StyledDialog(context)
							.cancelable(true)
							.confirm("确定")
							.confirmThenDismiss()
							.message(
									Phrase.from("登录失败({code})：请检查用户名或密码")
											.put("code", login.getState())
											.format()).build().show();
					break;
				}

			}
		}

	};

	/**
	 * Shared by the saved-token path in onCreate and by loginCallback; the response always goes to
	 * infoCallback.
	 */
	private void loadUserInfo(String token) {
		hideLoginPanel();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		getAquery().ajax(ServerSetting.url("http://open.api.example/worker/v1/user/sinfo/get.do"), params, InfoResult.class,
				infoCallback);
	}

	final JsonCallback<InfoResult> infoCallback = new JsonCallback<InfoResult>() {

		@Override
		public void callback(String url, InfoResult info, AjaxStatus status) {

			// Both classes are read up front because every forwarding branch chooses between them.
			Class MAIN_CLASS = ((BaseApp) getApplication()).getMainActivity();
			Class forward = (Class) getIntent().getSerializableExtra("forward");

			// With no response, a cached profile whose owner matches the stored user id still lets
			// the user in; otherwise the form returns with a network error.
			if (info == null) {
				BaseApp app = BaseApp.getInstance();
				Aggregate	sinfo = app.getSinfo();
				if (sinfo != null && sinfo.owner.userId.equals(app.getUserId_2())) {
					if (forward != null) {
						forwardActivity(MAIN_CLASS);
						forwardActivityThenFinish(forward);
					} else {
						forwardActivityThenFinish(MAIN_CLASS);
					}
				} else {
					showLoginPanel();
					showNetErrorDialog();
				}
			} else {
				switch (info.state2Enum()) {
				case SUCCESS:
					{
						BaseApp.getInstance().saveInfo(info.getData());
						String userId = info.getData().owner.userId;
						// The alias is set only after the profile is saved, from the owner's user
						// id in this response.
						registAlias(userId);
						JPushInterface.resumePush(context);
						if (forward != null) {
							forwardActivity(MAIN_CLASS);
							forwardActivityThenFinish(forward);
						} else
							forwardActivityThenFinish(MAIN_CLASS);
					}
					break;
				case ROLE_INVALID:
					AppUtil.toast(context, "您不是职业者用户，请使用用户版App");
					break;
				case USER_NOT_EXIST:
					AppUtil.toast(context, "用户未注册");
					break;
				// All three token states share one message and clear the stored login.
				case TOKEN_NOT_EXIST:
				case TOKEN_OVERDUE:
				case TOKEN_NOT_MATCH:
					AppUtil.toast(context, "登录已失效，请重新登录");
					BaseApp.getInstance().clearLogin();
					break;
				// Any other state falls back on the cached profile in the same way as a missing
				// response, and shows a server error only when no matching profile exists.
				default:
					BaseApp app = BaseApp.getInstance();
					Aggregate sinfo = app.getSinfo();
					if (sinfo != null && sinfo.owner.userId.equals(app.getUserId_2())) {
						if (forward != null) {
							forwardActivity(MAIN_CLASS);
							forwardActivityThenFinish(forward);
						} else {
							forwardActivityThenFinish(MAIN_CLASS);
						}
					} else {
						showServerErrorDialog();
					}
					break;
				}
			}

			// Runs after every branch, including the forwarding ones, so the form is visible
			// whenever this activity is shown again.
			showLoginPanel();
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		checkInput();
	}

	/**
	 * Checks the account first and reports at most one problem: the password message appears only
	 * when the account is valid. Returns true only when both checks pass.
	 */
	private boolean checkInput() {
		String account = editAccount.getText().toString();
		boolean accountCorrect = FieldChecker.isMobile(account);
		if (!accountCorrect) {
			editAccount.requestFocus();
			toast("请输入正确的账号");
		}
		String password = editPwd.getText().toString();
		boolean pwdCorrect = FieldChecker.isPwd(password);
		if (accountCorrect && !pwdCorrect) {
			editPwd.requestFocus();
			toast("请输入密码（6-16）");
		}
		return accountCorrect && pwdCorrect;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Fills both fields with the account and password returned by the password-setting screen
		// started with request code 4.
		if (requestCode == 4 && resultCode == RESULT_OK) {
			editAccount.setText(data.getStringExtra("account"));
			editPwd.setText(data.getStringExtra("password"));
		}
	}
	
	/**
	 * Sets the user id as the JPush alias with each '-' turned into '_', so "ab-12-cd" becomes
	 * "ab_12_cd". The callback only logs: code 0 is success, known error codes map to messages,
	 * and any other code is logged with its number.
	 */
	private void registAlias(String userId){
		String alias = userId.replace('-', '_');
		Log.i("app.worker", "set jpush Alias: " + alias);
		JPushInterface.setAlias(this, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {				
				Log.i("app.worker", "set jpush Alias: " + alias);
				if(code == 0){
					Log.i("app.worker", "set jpush Alias success");
				}else{
					String msg = "";
					switch(code){
					case -997:msg = "注册失败（一般是由于没有网络造成的） 如果确保设备网络正常，还是一直遇到此问题，则还有另外一个原因：JPush 服务器端拒绝注册。 而这个的原因一般是：你当前的 App 的 Android 包名，以及 appKey ，与你在 Portal 上注册的应用的 Android 包名与 AppKey 不相同。";break;
					case -996:msg = "网络连接断开 如果确保设备网络正常，可能是由于包名不正确，服务器强制断开客户端的连接。";break;
					case -994:msg = "网络连接超时";break;
					case 1005: msg = "包名和AppKey 不匹配";break;
					case 1008: msg = "AppKey非法";break;
					case 1009: msg = "当前的appkey下没有创建Android应用。请到官网检查此应用的应用详情";break;
					default:
						msg = "未知错误" + code;
					}
					Log.e("app.worker", "set jpush Alias faild!" + msg);
				}
			}
		});
	}
}
