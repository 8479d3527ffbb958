/*
 * Shows the worker's profile and shop details and lets each field be edited and saved to the
 * server. The screen is filled from the shared Aggregate held by BaseApp. Each edit dialog calls
 * one save method, which posts the value together with the session token. On success the save
 * method updates the label and the shared Aggregate, then posts that Aggregate on EventBus so
 * other subscribers can refresh. The avatar change runs through onActivityResult in a fixed order:
 * the image selector, then the crop screen, then the upload through the Retrofit UserApi.
 */
package com.fenvelin.worker.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.activity.EditDialog;
import com.fenvelin.old.activity.EditProfileActivity;
import com.fenvelin.old.beans.Aggregate;
import com.fenvelin.old.beans.Aggregate.Owner;
import com.fenvelin.old.beans.ShopBean;
import com.fenvelin.old.util.StorageUtil;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.ServerSetting;
import com.fenvelin.worker.data.api.UserApi;
import com.fenvelin.worker.data.result.Result;

import fenvelin.imagekit.FileImage;
import fenvelin.imagekit.crop.CropActivity;
import fenvelin.imagekit.selector.SelectorActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit.mime.TypedFile;

import rx.Observable;

public class ProfileActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Request codes for the two steps of the avatar flow; onActivityResult switches on them, so
	 * each must differ from the other codes handled there (16 and 8).
	 */
	final static int req_corp_img = 99;
	final static int req_select_img = 100;
	
	protected TextView textNickName;
	protected TextView textHeight;
	protected TextView textWeight;
	protected TextView textAge;
	
	protected TextView textSex;
	protected TextView textCity;
	protected TextView textProfile;
	
	protected TextView textRealName;
	protected TextView textVocation;
	protected TextView textTel;
	protected TextView textAudit;
	
	protected SimpleDraweeView imageUserIcon;
	protected View btnBack;
	
	protected View layoutUserIcon;
	protected View layoutProfile;

	/**
	 * Holds the upload progress dialog from uploadImage until the upload callback's completed()
	 * dismisses it.
	 */
	Dialog dialog;
	
	/**
	 * Wires the views, fills every label from the cached Aggregate, and attaches the edit
	 * listeners. The Aggregate, its owner and its shopDetail must already be loaded, because they
	 * are dereferenced without null checks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		
		btnBack = findViewById(R.id.btn_back);
		imageUserIcon = (SimpleDraweeView) findViewById(R.id.image_user_icon);
		layoutUserIcon = findViewById(R.id.layout_user_icon);
		layoutProfile = findViewById(R.id.layout_profile);
		
		textNickName = (TextView)findViewById(R.id.text_user_nick_name);
		textHeight = (TextView)findViewById(R.id.text_user_height);
		textWeight = (TextView)findViewById(R.id.text_user_weight);
		textAge = (TextView)findViewById(R.id.text_user_age);
		textProfile = (TextView)findViewById(R.id.text_user_profile);
		
		textCity = (TextView)findViewById(R.id.text_city);
		textSex = (TextView)findViewById(R.id.text_sex);
		textRealName = (TextView)findViewById(R.id.text_real_name);
		textVocation = (TextView)findViewById(R.id.text_vocation);
		textTel = (TextView)findViewById(R.id.text_tel);
		textAudit = (TextView)findViewById(R.id.text_audit);
		
		// Starts the avatar flow; the result comes back to onActivityResult under req_select_img.
		layoutUserIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectorActivity.open(ProfileActivity.this, req_select_img);
			}
		});

		
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		layoutProfile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 16 matches the case in onActivityResult that reloads the profile
				// text from the shared Aggregate after the edit screen returns OK.
				forwardActivityForResult(EditProfileActivity.class, 16);
			}
		});
		
		// Reads straight from the in-memory Aggregate, not from the server, so the labels show
		// whatever the last save or login stored there.
		Aggregate sinfo = BaseApp.getInstance().getSinfo();
		Owner owner = sinfo.owner;
		ShopBean shop = sinfo.shopDetail;
		
		textNickName.setText(owner.nickName);
		setHeight(owner.height);
		setWeight(owner.weight);
		textAge.setText(owner.birthDay);
		textProfile.setText(owner.profile);

		textCity.setText(owner.city);
		textSex.setText(owner.sex);
		textRealName.setText(owner.realName);
		textVocation.setText(shop.vocationName);
		textTel.setText(shop.phone);
		// Only auditStatus 1 gets the first label; every other value, including 0 or an unknown
		// code, shows the second label.
		textAudit.setText(shop.auditStatus == 1 ?"通过":"审核中");
		// The stored imageUrl is a relative path joined to the image host, the same way
		// uploadImage builds the URL for a freshly saved avatar. The listeners below go on each
		// label's parent, so tapping anywhere in the row opens the editor.
		setupUserIcon(ServerSetting.url("http://image.worker-api.example/" + sinfo.shopDetail.imageUrl));
		
		((View)textNickName.getParent()).setOnClickListener(onNickNameClickListener);
		((View)textWeight.getParent()).setOnClickListener(onWeightClickListener);
		((View)textHeight.getParent()).setOnClickListener(onHeightClickListener);
		((View)textRealName.getParent()).setOnClickListener(onRealNameClickListener);
		((View)textAge.getParent()).setOnClickListener(onAgeClickListener);
	}
	
	/**
	 * Appends the unit with no space, e.g. 70 becomes "70KG"; setHeight does the same with "CM".
	 */
	private void setWeight(int weight) {
		textWeight.setText(weight+"KG");
	}
	
	private void setHeight(int height) {
		textHeight.setText(height+"CM");
	}

	/**
	 * Fresco's SimpleDraweeView loads and caches the remote image from this URI.
	 */
	private void setupUserIcon(String url) {
		imageUserIcon.setImageURI(Uri.parse(url));
	}
	
	/**
	 * Sends the chosen birth date and, on success, writes the same formatted string into
	 * owner.birthDay. showDatePickDialog reads that string back with the pattern yyyy-MM-dd, so
	 * both sides must keep the same format.
	 */
	private void saveAge(int y,int m,int d) {
		
		// DatePicker months are zero-based, hence m+1: y=1990, m=0, d=5 gives "1990-01-05".
		final String dateString = String.format("%04d-%02d-%02d", y, m+1, d);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("age", dateString);
		// Non-cancelable, so the user can't dismiss it while the request is running; it is
		// attached to the request below as its progress indicator.
		StyledDialog dialog = new StyledDialog(context).progress().cancelable(false);
		getAquery().ajax(ServerSetting.url("https://open.worker-api.example/worker/v1/user/age/set.do"), 
				params, ViewResult.class, 
				new JsonCallback<ViewResult>(){
			@Override
			public void callback(String url, ViewResult object,
					AjaxStatus status) {
				// The UI and the cache change only after the server reports success; a failed save
				// leaves the old label and cached value in place.
				if(object != null && object.isOk()){
					toast("修改成功");
					Aggregate sinfo = BaseApp.getInstance().getSinfo();
					Owner owner = sinfo.owner;
					owner.birthDay = dateString;
					textAge.setText(dateString);
					
					// Posts the same Aggregate instance that was just changed, so subscribers read
					// the new value from it directly.
					EventBus.getDefault().post(sinfo);
				}else{
					// AjaxStatus code -1 is treated as a network failure; any other failure shows
					// the server's message, or the status message when no body was parsed.
					if(status.getCode() == -1)
						showNetErrorDialog();
					else
						showErrorDialog(object != null ? object.getMessage() : status.getMessage());
				}
			}
		}).progress(dialog);
	}
	
	/**
	 * The weight arrives as the raw dialog text and is sent as a string; it is converted to int
	 * only after the server accepts it.
	 */
	private void saveWeight(final String weight) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("weight", weight);
		StyledDialog dialog = new StyledDialog(context).progress().cancelable(false);
		getAquery().ajax(ServerSetting.url("https://open.worker-api.example/worker/v1/user/weight/set.do"), 
				params, ViewResult.class, 
				new JsonCallback<ViewResult>(){
			@Override
			public void callback(String url, ViewResult object,
					AjaxStatus status) {
				if(object != null && object.isOk()){
					toast("修改成功");
					Aggregate sinfo = BaseApp.getInstance().getSinfo();
					Owner owner = sinfo.owner;
					// If the text does not parse as an int, the cached weight and its label stay
					// unchanged, but the Aggregate is still posted below.
					try {
						owner.weight = Integer.parseInt(weight);
						setWeight(owner.weight);
					} catch (Exception e) {
					}
					EventBus.getDefault().post(sinfo);
				}else{
					if(status.getCode() == -1)
						showNetErrorDialog();
					else
						showErrorDialog(object != null ? object.getMessage() : status.getMessage());
				}
			}
		}).progress(dialog);
	}
	
	/**
	 * Mirrors saveWeight: the raw text goes to the server, and it is parsed into owner.height only
	 * on success, with the same skip on a parse failure.
	 */
	private void saveHeight(final String height) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("height", height);
		StyledDialog dialog = new StyledDialog(context).progress().cancelable(false);
		getAquery().ajax(ServerSetting.url("https://open.worker-api.example/worker/v1/user/height/set.do"), 
				params, ViewResult.class, 
				new JsonCallback<ViewResult>(){
			@Override
			public void callback(String url, ViewResult object,
					AjaxStatus status) {
				if(object != null && object.isOk()){
					toast("修改成功");
					Aggregate sinfo = BaseApp.getInstance().getSinfo();
					Owner owner = sinfo.owner;
					try {
						owner.height = Integer.parseInt(height);
						setHeight(owner.height);
					} catch (Exception e) {
					}
					EventBus.getDefault().post(sinfo);
				}else{
					if(status.getCode() == -1)
						showNetErrorDialog();
					else
						showErrorDialog(object != null ? object.getMessage() : status.getMessage());
				}
			}
		}).progress(dialog);
	}
	
	/**
	 * On success updates the label first and then the cached owner.realName before the Aggregate
	 * is posted.
	 */
	private void saveRealName(final String realName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("realName", realName);
		StyledDialog dialog = new StyledDialog(context).progress().cancelable(false);
		getAquery().ajax(ServerSetting.url("https://open.worker-api.example/worker/v1/user/realname/set.do"), 
				params, ViewResult.class, 
				new JsonCallback<ViewResult>(){
			@Override
			public void callback(String url, ViewResult object,
					AjaxStatus status) {
				if(object != null && object.isOk()){
					toast("修改成功");
					textRealName.setText(realName);
					Aggregate sinfo = BaseApp.getInstance().getSinfo();
					Owner owner = sinfo.owner;
					owner.realName = realName;
					EventBus.getDefault().post(sinfo);
				}else{
					if(status.getCode() == -1)
						showNetErrorDialog();
					else
						showErrorDialog(object != null ? object.getMessage() : status.getMessage());
				}
			}
		}).progress(dialog);
	}

	/**
	 * Same request and response pattern as saveRealName, applied to owner.nickName and its label.
	 */
	private void saveNickName(final String nickname){
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("nickName", nickname);
		StyledDialog dialog = new StyledDialog(context).progress().cancelable(false);
		getAquery().ajax(ServerSetting.url("https://open.worker-api.example/worker/v1/user/nickName/set.do"), 
				params, ViewResult.class, 
				new JsonCallback<ViewResult>(){
			@Override
			public void callback(String url, ViewResult object,
					AjaxStatus status) {
				if(object != null && object.isOk()){
					toast("修改成功");
					textNickName.setText(nickname);
					Aggregate sinfo = BaseApp.getInstance().getSinfo();
					Owner owner = sinfo.owner;
					owner.nickName = nickname;
					EventBus.getDefault().post(sinfo);
				}else{
					if(status.getCode() == -1)
						showNetErrorDialog();
					else
						showErrorDialog(object != null ? object.getMessage() : status.getMessage());
				}
			}
		}).progress(dialog);
	}
	
	/**
	 * Takes a CharSequence and converts it with toString() both for the request parameter and for
	 * the cached owner.sex.
	 */
	private void saveSex(CharSequence sex){
		HashMap<String, String> params = new HashMap<>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("sex", sex.toString());
		StyledDialog dialog = new StyledDialog(context).progress().cancelable(false);
		getAquery().ajax(ServerSetting.url("https://open.worker-api.example/worker/v1/user/sex/set.do"), 
				params, ViewResult.class, 
				new JsonCallback<ViewResult>(){
			@Override
			public void callback(String url, ViewResult object,
					AjaxStatus status) {
				if(object != null && object.isOk()){
					toast("修改成功");
					textSex.setText(sex);
					Aggregate sinfo = BaseApp.getInstance().getSinfo();
					Owner owner = sinfo.owner;
					owner.sex = sex.toString();
					EventBus.getDefault().post(sinfo);
				}else{
					if(status.getCode() == -1)
						showNetErrorDialog();
					else
						showErrorDialog(object != null ? object.getMessage() : status.getMessage());
				}
			}
		}).progress(dialog);
	}

	/**
	 * Shows the avatar from local storage when a file by this name exists, otherwise clears the
	 * image with Uri.EMPTY.
	 */
	private void setupUserIcon() {
		File file = StorageUtil.getFile("usericon.png");
		if(!file.exists()){
			imageUserIcon.setImageURI(Uri.EMPTY);
		}else{
			imageUserIcon.setImageURI(Uri.fromFile(file));
		}
	}
	
	/**
	 * Uploads the cropped avatar and, on success, stores the returned relative path in
	 * shopDetail.imageUrl, the field onCreate builds the avatar URL from.
	 */
	public void uploadImage(File infile){
		
		// Stored in the field so that completed() can reach it from the callback.
		dialog = new StyledDialog(this).progress().confirm("取消").confirmThenDismiss().message("正在保存头像").build();
		dialog.show();
		
		UserApi service = Server.getService(UserApi.class);
		TypedFile file = new TypedFile("image/jpeg", infile);
		
		Observable<Result<String>> observable = service.saveAvatar(file);
		
		// completed() dismisses the progress dialog. The failure hooks only show dialogs, so a
		// failed upload leaves the cached imageUrl and the displayed icon unchanged.
		new AutoCallback<String>(this){
			
			@Override
			public void completed() {
				dialog.dismiss();
			}
			@Override
			public void success(String path) {
				setupUserIcon(ServerSetting.url("http://image.worker-api.example/" + path));
				
				Aggregate sinfo = BaseApp.getInstance().getSinfo();
				sinfo.shopDetail.imageUrl = path;
				EventBus.getDefault().post(sinfo);
			}
			@Override
			public void faild(String code, String desc) {
				showErrorDialog(desc);
			}
			@Override
			public void error(Throwable e) {
				showNetErrorDialog();
			}
		}.accept(observable);
		
	}
	
	/**
	 * Crops the selected image into a new temporary file; the crop result returns to
	 * onActivityResult under req_corp_img.
	 */
	public void cropImage(Uri inputUri){
		
		File file = null;
		
		try {
			// If the temporary file can't be created, the user gets a toast and the crop screen is
			// never opened.
			file = File.createTempFile("tmp", ".png");
		} catch (IOException e) {
			e.printStackTrace();
			toastLong("无法选择图片");
			return;
		}
		
		CropActivity.open(this, req_corp_img, inputUri, file.getAbsolutePath(), 256, 256);
	}

	/**
	 * Every result that is not RESULT_OK is ignored, so a cancel at any step simply ends the
	 * avatar flow.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 16:{
				String profile = BaseApp.getInstance().getSinfo().owner.profile;
				textProfile.setText(profile);
			}break;
			// Request code 8 refreshes the nickname label from the shared Aggregate, the same way
			// case 16 refreshes the profile text.
			case 8:{
				String nickname = BaseApp.getInstance().getSinfo().owner.nickName;
				textNickName.setText(nickname);
			}break;
			// Only the first selected image is cropped. The list is read without checks, so an OK
			// result must carry at least one item under "select_result".
			case req_select_img:{
				ArrayList<FileImage> result_images = result.getParcelableArrayListExtra("select_result");
				FileImage image = result_images.get(0);
				cropImage(image.getUri());
			}break;
			case req_corp_img:{
				// The crop screen returns its output as a URI string; getPath() turns it back into
				// a file path for the upload.
				String extra = result.getStringExtra("output");
				File file = new File(Uri.parse(extra).getPath());
				uploadImage(file);
			}break;
			
			default:
				break;
			}
		}
	}
	
	/**
	 * Required by the OnClickListener interface; every view in this screen uses its own listener
	 * instead.
	 */
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Opens a one-line numeric editor prefilled with the cached weight. setMaxLength(3) limits the
	 * input to at most 999.
	 */
	final OnClickListener onWeightClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final Aggregate sinfo = BaseApp.getInstance().getSinfo();
			final Owner owner = sinfo.owner;
			new EditDialog.Builder(context)
			.setTitle("编辑体重(KG)").setHnit("例如:45")
			.setEdit(String.valueOf(owner.weight)).setEditType(InputType.TYPE_CLASS_NUMBER)
			.setMaxLines(1).setMaxLength(3)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditDialog editDialog = (EditDialog)dialog;
					String text = editDialog.getEditText().toString();
					// Returning before dismiss() keeps the dialog open when the field is empty, so
					// nothing is sent.
					if(TextUtils.isEmpty(text)){
						return;
					}
					dialog.dismiss();
					saveWeight(text);
				}
			}).setNegativeButton("取消").create().show();
		}	
	};
	
	/**
	 * Same flow as the weight editor, but with no length limit on the input.
	 */
	final OnClickListener onHeightClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final Aggregate sinfo = BaseApp.getInstance().getSinfo();
			final Owner owner = sinfo.owner;
			new EditDialog.Builder(context)
			.setTitle("编辑身高(CM)").setHnit("例如:180")
			.setEdit(String.valueOf(owner.height)).setEditType(InputType.TYPE_CLASS_NUMBER)
			.setMaxLines(1)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditDialog editDialog = (EditDialog)dialog;
					String text = editDialog.getEditText().toString();
					if(TextUtils.isEmpty(text)){
						return;
					}
					dialog.dismiss();
					saveHeight(text);
				}
			}).setNegativeButton("取消").create().show();
		}	
	};
	
	/**
	 * Free-text editor for the real name; empty input keeps the dialog open, and any other text is
	 * passed to saveRealName.
	 */
	final OnClickListener onRealNameClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final Aggregate sinfo = BaseApp.getInstance().getSinfo();
			final Owner owner = sinfo.owner;
			new EditDialog.Builder(context)
			.setTitle("编辑真实姓名")
			.setEdit(String.valueOf(owner.realName)).setEditType(InputType.TYPE_CLASS_TEXT)
			.setMaxLines(1)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditDialog editDialog = (EditDialog)dialog;
					String text = editDialog.getEditText().toString();
					if(TextUtils.isEmpty(text)){
						return;
					}
					dialog.dismiss();
					saveRealName(text);
				}
			}).setNegativeButton("取消").create().show();
		}	
	};
	
	/**
	 * Prefills with the cached nickname; the positive button dismisses the dialog and saves only
	 * non-empty text.
	 */
	final OnClickListener onNickNameClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			final Aggregate sinfo = BaseApp.getInstance().getSinfo();
			final Owner owner = sinfo.owner;
			new EditDialog.Builder(context)
			.setTitle("编辑昵称").setEdit(owner.nickName).setEditType(InputType.TYPE_CLASS_TEXT)
			.setMaxLines(1).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					EditDialog editDialog = (EditDialog)dialog;
					String nickname = editDialog.getEditText().toString();
					if(TextUtils.isEmpty(nickname)){
						return;
					}
					dialog.dismiss();
					saveNickName(nickname);
				}
			}).setNegativeButton("取消").create().show();
		}
	};

	/**
	 * Hands the cached birth date string to the date picker, which falls back to today if that
	 * string can't be parsed.
	 */
	final OnClickListener onAgeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final Aggregate sinfo = BaseApp.getInstance().getSinfo();
			final Owner owner = sinfo.owner;
			showDatePickDialog(owner.birthDay);
		}	
	};
	
	/**
	 * 弹出日期选择框
	 * @param birthDay
	 */
	private void showDatePickDialog(String birthDay) {
		
		// Stays as the current date when birthDay is null or doesn't match yyyy-MM-dd, because
		// both exceptions are caught here.
		Date birthDate = new Date();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			birthDate = sdf.parse(birthDay);
		} catch (ParseException | NullPointerException e) {
		}
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(birthDate);
		
		// The date-set listener is null; the positive button set below reads the picker directly
		// and calls saveAge.
		DatePickerDialog datePickerDialog = new DatePickerDialog(context, null, 
				calendar.get(Calendar.YEAR), 
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "确定", 
				new DialogInterface.OnClickListener(){
				@SuppressLint("NewApi")
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					DatePickerDialog dpd = (DatePickerDialog)dialog;
					DatePicker view = dpd.getDatePicker();
					
					int y = view.getYear();
					// Still zero-based here; saveAge adds one when it formats the month.
					int m = view.getMonth();
					int d = view.getDayOfMonth();

					saveAge(y, m, d);
				}
		});
		datePickerDialog.setTitle("编辑生日");
		datePickerDialog.show();
	}
	
}
