/*
 * Lets the user type feedback and posts it to a feedback endpoint, along with phone number, token
 * and device and app details. onCreate wires the back button to close the screen and the send
 * button to feedback(). It also registers the activity as text watcher, so afterTextChanged keeps
 * a character counter up to date. feedback() checks the text, builds a parameter map and sends it
 * through the base activity's query helper with a cancellable progress dialog. The reply reaches
 * saveCallback, which shows a thank-you dialog that closes the screen on success, or a toast on
 * failure.
 */
package com.fenvelin.old.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.R;
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.old.util.UserPreference;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.data.ServerSetting;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements TextWatcher {
	protected ImageButton btnBack;

	protected EditText editFeedback;
	protected TextView textTips;

	protected View btnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		bindViewById();

		btnBack = (ImageButton) findViewById(R.id.btn_title_back);

		editFeedback = (EditText) findViewById(R.id.edit_feedback);
		textTips = (TextView) findViewById(R.id.text_tips);

		btnSend = findViewById(R.id.btn_send);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The activity is its own TextWatcher; of the three callbacks only afterTextChanged does
		// any work.
		editFeedback.addTextChangedListener(this);

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				feedback();
			}
		});
	}

	private void feedback() {
		// Trimmed first, so input of only spaces counts as empty and is rejected below without
		// sending any request.
		String content = editFeedback.getText().toString().trim();

		if (TextUtils.isEmpty(content)) {
			new StyledDialog(this).confirmThenDismiss()
					.message("请写点什么吧~").build().show();
			return;
		}
		// Phone number stored under WORKER_MSISDN; an empty string is sent when none has been
		// saved.
		String msisdn = UserPreference.getInstance(BaseApp.getInstance()).get(
				"WORKER_MSISDN", "");

		String pkg = getPackageName();
		String versionName = "";
		int versionCode = 0;
		// If the app's own package can't be found, the request still goes out with versionName ""
		// and versionCode 0.
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(pkg,
					PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		int system = Build.VERSION.SDK_INT;
		String systemModel = Build.MODEL;
		String systemRelease = Build.VERSION.RELEASE;

		// Each piece starts with a comma and the last one closes the brace, giving text like
		// {system:"Android",systemSdk:19,systemModel:"X",systemRelease:"4.4",appVersionName:"1.0",appVersionCode:3}.
		String strSystem = ",systemSdk:" + system;
		String strModel = ",systemModel:\"" + systemModel + "\"";
		String strSysRelease = ",systemRelease:\"" + systemRelease + "\"";
		String strVersionName = ",appVersionName:\"" + versionName + "\"";
		String strVersionCode = ",appVersionCode:" + versionCode + "}";

		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("token", BaseApp.getInstance().getToken());
		params.put("msisdn", msisdn);
		params.put("clientInfo", "{system:\"Android\"" + strSystem + strModel
				+ strSysRelease + strVersionName + strVersionCode);

		// Routes the network result to saveCallback, where a null body marks a failed request.
		AjaxCallback<String> ajaxCallback = new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				saveCallback(url, object, status);
			}
		};

		Dialog dialog = new StyledDialog(this).progress()
				.confirm("取消").confirmThenDismiss()
				.message("正在提交内容").build();

		getAquery()
				.progress(dialog)
				.ajax(ServerSetting.url("https://open.service.example/worker/v1/user/feedback.do"), params,
						String.class, ajaxCallback);

		// The cancel listener is attached after the request has started and aborts it through the
		// same callback object.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				ajaxCallback.abort();
			}
		});
	}

	protected void saveCallback(String url, String json, AjaxStatus status) {
		// A null body means no usable reply, so the status message is shown instead of parsing
		// anything.
		if (json == null) {
			toastLong("提交内容失败了:" + status.getMessage());
		} else {
			ViewResult result = JsonUtil.gsonParse(json, ViewResult.class);

			// On success the user must confirm; that button dismisses the dialog and then finishes
			// the activity.
			if (result.isOk()) {
				new StyledDialog(this).confirm(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).message(Html.fromHtml("<b>谢谢</b><br>我们已经收到您的建议！")).build()
						.show();
			} else {
				toastLong("提交内容失败了:" + result.getMessage());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field rather than s; the counter shows the length over 144, e.g. 12/144 after
		// twelve characters.
		int length = editFeedback.getText().length();
		textTips.setText(length + "/144");
	}

	/**
	 * Required by TextWatcher; nothing is done before or during a change.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
