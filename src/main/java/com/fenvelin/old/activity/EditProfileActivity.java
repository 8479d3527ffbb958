/*
 * Edits the worker's profile text. onCreate fills the field from the cached Aggregate held by
 * BaseApp, and a text watcher keeps a "length/100" counter up to date. Cancel returns
 * RESULT_CANCELED. Save posts the trimmed text along with token and workerId. A successful
 * response writes the text back into the cached owner profile and finishes with RESULT_OK; a null
 * result shows the network error dialog, and any other result shows the server message.
 */
package com.fenvelin.old.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.Aggregate;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.data.ServerSetting;

import java.util.HashMap;
import java.util.Map;

public class EditProfileActivity extends BaseActivity implements TextWatcher{

	protected EditText editProfile;
	protected TextView textTips;
	protected TextView textCancel;
	protected TextView textSave;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		
		bindViewById();
		editProfile = (EditText) findViewById(R.id.edit_profile);
		textTips = (TextView) findViewById(R.id.text_tips);
		
		textCancel = (TextView)findViewById(R.id.title_text_cancel);
		textSave = (TextView)findViewById(R.id.title_text_save);
		
		// The watcher is registered before the field is prefilled below, so the prefill also runs
		// afterTextChanged and the counter starts at the loaded length.
		editProfile.addTextChangedListener(this);
		
		textCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		textSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String profile = editProfile.getText().toString().trim();
				// Input of only spaces trims to empty, so it gets the prompt and sends no request.
				if (profile.isEmpty()) {
					toast("请填写内容");
				}else {
					saveProfile(profile);
				}
			}
		});
		
		
		Aggregate sinfo = BaseApp.getInstance().getSinfo();
		editProfile.setText(sinfo.owner.profile);
	}
	
	public void saveProfile(String profile){
    	
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("workerId", BaseApp.getInstance().getWorkerId());
		params.put("profile", profile);
		
		// getAquery shows this dialog while the request runs; its cancel listener is attached
		// after the call starts.
		Dialog dialog = new StyledDialog(this).progress().confirm("取消").confirmThenDismiss().message("正在保存个人简介").build();
		JsonCallback<ViewResult> callback = new JsonCallback<ViewResult>() {
			@Override
			public void callback(String url, ViewResult result, AjaxStatus status) {
				if(result == null){
					showNetErrorDialog();
				}else if(result.isOk()){
					// The cache takes the field's text as it is when the response arrives, not the
					// trimmed profile argument that was sent.
					String nickName = editProfile.getText().toString();
					BaseApp.getInstance().getSinfo().owner.profile = nickName;
					setResult(RESULT_OK);
					finish();
				}else{
					showErrorDialog(result.getMessage());
				}
			}
		};
		
		getAquery().progress(dialog).ajax(ServerSetting.url("https://open.api.example/worker/v1/user/profile/set.do"), params, ViewResult.class, callback);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    	@Override
			public void onCancel(DialogInterface arg0) {
	    		// Routes a cancel of the progress dialog to the callback's abort.
	    		callback.abort();
			}
		});
    }
	
	public void saveCallback(String url, String json, AjaxStatus status){
    	
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Counts the untrimmed text, so three letters plus a trailing space show "4/100"; the
		// figure is only displayed and does not limit input.
		int length = editProfile.getText().length();
		textTips.setText(length + "/100");
	}
}
