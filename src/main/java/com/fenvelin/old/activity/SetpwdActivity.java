/*
 * Resets a password with an SMS verification code. onCreate wires the views, prefills the phone
 * from the "account" extra, and runs checkInput on every text change to enable the buttons and
 * show a hint. getvcode asks the server to send a code and, on success, starts a 60-second
 * countdown that blocks resending. resetpwd sends the phone, code and new password, and on success
 * returns the account and password to the caller with RESULT_OK. Back presses and the title back
 * button both go through canceled, which asks for confirmation once a code has been sent.
 */
package com.fenvelin.old.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.R;
import com.fenvelin.old.util.FieldChecker;
import com.fenvelin.old.util.JsonUtil;
import com.squareup.phrase.Phrase;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.data.ServerSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:用手机短信验证码重置密码的页面
 */
public class SetpwdActivity extends BaseActivity implements TextWatcher{
	/**
	 * 手机号码
	 */
	protected EditText editPhone;
	/**
	 * 验证码
	 */
	protected EditText editVcode;
	/**
	 * 新密码
	 */
	protected EditText editNewpwd;
	/**
	 * 设置密码按钮
	 */
	protected Button btnSetpwd;
	/**
	 * 获取验证码按钮
	 */
	protected Button btnGetvcode;
	/**
	 * 提示文字
	 */
	protected TextView textTips;
	/**
	 * 返回按钮
	 */
	protected View btnBack;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_setpwd);
	editPhone=(EditText)findViewById(R.id.edit_phone);
	editVcode=(EditText)findViewById(R.id.edit_vcode);
	editNewpwd=(EditText)findViewById(R.id.edit_newpwd);
	btnSetpwd=(Button)findViewById(R.id.btn_setpwd);
	btnGetvcode=(Button)findViewById(R.id.btn_getvcode);
	textTips=(TextView)findViewById(R.id.text_tips);
	btnBack=findViewById(R.id.btn_title_back);
	bindViewById();
	//自动填充之前的账号
	String phone=getIntent().getStringExtra("account");
	// The text watchers are attached only after this, so prefilling the phone does not trigger
	// checkInput by itself.
	if(phone!=null)
		editPhone.setText(phone);
	//设置各种监听器
	btnGetvcode.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getvcode();
		}
	});
	editPhone.addTextChangedListener(this);
	editVcode.addTextChangedListener(this);
	editNewpwd.addTextChangedListener(this);
	btnSetpwd.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			resetpwd();
		}
	});
	btnBack.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			canceled();
		}
	});

	// Runs the checks once by hand so the buttons and the hint match the prefilled phone before
	// the user types anything.
	checkInput();
}

/**
 * 重置密码
 */
public void resetpwd() {
	// The dialog cannot be cancelled and is handed to the request through progress().
	Dialog dialog= new StyledDialog(this)
	.progress().message("正在重置密码...").cancelable(false).build();
	Map<String, String> params = new HashMap<String, String>();
	// The phone is sent as typed, including any +86 prefix, although checkInput strips that prefix
	// before validating.
	params.put("msisdn", editPhone.getText().toString());
	params.put("vcode", editVcode.getText().toString());
	params.put("password", editNewpwd.getText().toString());
	AjaxCallback<String> callback=new AjaxCallback<String>() {
		@Override
		public void callback(String url, String object, AjaxStatus status) {
			resetpwdCallback(url,  object,  status);
		}
	};
	@SuppressWarnings("rawtypes")
	AQuery aq=getAquery().progress(dialog);
	aq.ajax(ServerSetting.url("https://open.service.example/worker/v1/user/password/set.do"), params, String.class, callback);
}
private void resetpwdCallback(String url, String object, AjaxStatus status) {
	// A null body is reported as a network problem, with the status code in the toast.
	if (object != null) {
		ViewResult vr = JsonUtil.gsonParse(object, ViewResult.class);
		if (vr.isOk()) {
				// 重置成功
			toast("重置密码成功！");
			//把账号和新密码带回上一页面
			Intent data=new Intent();
			// The caller gets the phone and the new password back in the result Intent.
			data.putExtra("account", editPhone.getText().toString());
			data.putExtra("password", editNewpwd.getText().toString());
			setResult(RESULT_OK, data);
			finish();
		} else {
				// 失败
				toastLong(Phrase.from("重置密码失败!{msg}").put("msg", vr.getMessage()).format());
		}
	} else {
			// 网络问题
		toastLong(Phrase.from("网络不给力!({code})").put("code", status.getCode()).format());
	}}


/**
 * 获取验证码
 */
public void getvcode() {
	Dialog dialog=new StyledDialog(this).cancelable(false).progress().message("正在获取短信验证码...").build();
	Map<String, String> params = new HashMap<String, String>();
	params.put("msisdn", editPhone.getText().toString());
	AjaxCallback<String> callback = new AjaxCallback<String>() {
		@Override
		public void callback(String url, String object, AjaxStatus status) {
			vodeCallback(url, object, status);
		}
	};
	@SuppressWarnings("rawtypes")
	AQuery aq=getAquery().progress(dialog);
	aq.ajax(ServerSetting.url("https://open.service.example/worker/v1/user/vcode/get.do"), params, String.class, callback);
	
}


private void vodeCallback(String url, String object, AjaxStatus status) {
	if(object!=null){
		ViewResult vr=JsonUtil.gsonParse(object, ViewResult.class);
		if(vr.isOk()){
			// A fresh task is built on every success because an AsyncTask instance can only be
			// executed once.
			getClockTask().execute();
			toast("获取成功！");
			// Once this is set, canceled asks for confirmation before leaving the page.
			hasSendVcode=true;
		}else{
			toastLong(Phrase.from("获取失败!{msg}").put("msg", vr.getMessage()).format());
		}
	}else{
			toastLong(Phrase.from("网络不给力!({code})").put("code", status.getCode()).format());
	}
}

/**
 * 倒计时60S
 */
static final int WAIT_SEC=60;
/**
 * 倒计时任务
 */
private AsyncTask<Void, Integer, Void> clockTask;
private AsyncTask<Void, Integer, Void> getClockTask(){
	clockTask=new AsyncTask<Void, Integer, Void>() {

		private int lastSec=WAIT_SEC;
		@Override
		protected Void doInBackground(Void... params) {
			// Publishing before the first sleep makes the button show 60 right away. Each pass
			// then sleeps one second, decrements and publishes, so it shows 59 down to 0 and stops
			// at 0. An interrupted sleep skips the decrement for that pass.
			publishProgress(lastSec);
			do{
				try {
					Thread.sleep(1000);
					lastSec--;
					publishProgress(lastSec);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}while(lastSec>0);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread when the countdown ends and makes resending possible again.
			btnGetvcode.setText("点击获取");
			btnGetvcode.setEnabled(true);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			CharSequence text = Phrase.from("{sec}S后可重发")
			.put("sec", values[0])
			.format();
			btnGetvcode.setText(text);
		}
		@Override
		protected void onPreExecute() {
			// Resetting here makes each run start from WAIT_SEC.
			lastSec=WAIT_SEC;
			editVcode.requestFocus();
			// checkInput also keeps this button disabled while the task's status is not FINISHED.
			btnGetvcode.setEnabled(false);
			btnGetvcode.setVisibility(View.VISIBLE);
		}
	};
	return clockTask;
}

@Override
protected void onDestroy() {
	if(clockIsTiming())
		clockTask.cancel(true);
	super.onDestroy();
}

/**
 * 验证码倒计时是否还在进行
 */
private boolean clockIsTiming() {
	return clockTask!=null&&!clockTask.isCancelled();
}

@Override
public void afterTextChanged(Editable s) {
	checkInput();
}
@Override
public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
}
@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
}
/**
 * 验证用户的输入
 */
private void checkInput() {
	// Each failed check overwrites the tip, so only the last failure is shown, in the order phone,
	// then code, then password. For example, with a bad password and an empty code, the code tip
	// is shown.
	String newpwd=editNewpwd.getText().toString();
	boolean b1=FieldChecker.isPwd(newpwd);
	if(!b1)
		textTips.setText("请输入新密码,以字母开头,长度在6-12之间,只能包含字母、数字或下划线");

	String vcode=editVcode.getText().toString().trim();
	// The code must be exactly four digits after trimming, for example "0427".
	boolean b2=vcode!=null && FieldChecker.isDigits(vcode) && vcode.length()==4;
	if(!b2)
		textTips.setText("请输入4位数字验证码");

	// Strips the +86 country prefix so that a number entered with it still passes the mobile
	// check.
	String phone=editPhone.getText().toString().replace("+86", "");
	boolean b3=FieldChecker.isMobile(phone);
	btnGetvcode.setEnabled(b3 && (clockTask==null || clockTask.getStatus()==AsyncTask.Status.FINISHED));//满足手机号正确且 倒计时线程已完成、取消或者未开始
	if(!b3)
		textTips.setText("请输入正确的手机号");
	
	boolean b4=b1&&b2&&b3;
	// Reset is allowed only when all three fields pass their checks.
	btnSetpwd.setEnabled(b4);

	// The hint is hidden only when everything is valid.
	textTips.setVisibility(b4?View.GONE:View.VISIBLE);
}



boolean hasSendVcode=false;
public void canceled() {
	if(hasSendVcode){
		// "Continue waiting" only closes the dialog. "Confirm return" finishes the page with
		// RESULT_CANCELED.
		new StyledDialog(this).message("验证码短信可能略有延迟，确定返回并重新开始？")
		.cancelable(false)
		.ok("继续等待").cancel("确定返回").okThenDismiss()
		.cancel(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setResult(RESULT_CANCELED);
				SetpwdActivity.this.finish();
			}
		}).show();
	}else{
		setResult(RESULT_CANCELED);
		finish();
	}
	
}
@Override
public void onBackPressed() {
	// The back key takes the same path as the title back button, so it gets the same confirmation.
	canceled();
}
}
