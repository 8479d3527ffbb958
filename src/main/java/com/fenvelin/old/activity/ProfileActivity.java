/*
 * Shows the signed-in worker's profile and shop details, and lets each field be edited and saved
 * to the server. onCreate fills the views from the shared Aggregate that BaseApp holds. Each
 * editable row opens a dialog, and its confirm path calls a save method that posts the token plus
 * that one field. Only a successful reply writes the new value into both the view and the shared
 * Aggregate. Changing the avatar runs as a chain through onActivityResult: pick an image, crop it
 * into a temp file, then upload it on a background task and apply the returned path.
 */
package com.fenvelin.old.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.Aggregate;
import com.fenvelin.old.beans.ShopBean;
import com.soundcloud.android.crop.Crop;
import com.fenvelin.old.util.HttpPostHelper;
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.old.util.StorageUtil;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.views.result.WorkerIconResult;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.data.ServerSetting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ProfileActivity extends BaseActivity implements OnClickListener {
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
	protected SimpleDraweeView imageUserIcon;
	protected View layoutUserIcon;
	protected View layoutProfile;
	protected TextView textNickName;
	protected TextView textHeight;
	protected TextView textWeight;
	protected TextView textAge;
	protected TextView textProfile;
	protected TextView textCity;
	protected TextView textSex;
	protected TextView textRealName;
	protected TextView textVocation;
	protected TextView textTel;
	protected TextView textAudit;
	protected ImageButton btnBack;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		btnBack = (ImageButton) findViewById(R.id.btn_title_back);
		imageUserIcon = (SimpleDraweeView) findViewById(R.id.image_user_icon);
		layoutUserIcon = findViewById(R.id.layout_user_icon);
		layoutProfile = findViewById(R.id.layout_profile);
		textNickName = (TextView) findViewById(R.id.text_user_nick_name);
		textHeight = (TextView) findViewById(R.id.text_user_height);
		textWeight = (TextView) findViewById(R.id.text_user_weight);
		textAge = (TextView) findViewById(R.id.text_user_age);
		textProfile = (TextView) findViewById(R.id.text_user_profile);
		textCity = (TextView) findViewById(R.id.text_city);
		textSex = (TextView) findViewById(R.id.text_sex);
		textRealName = (TextView) findViewById(R.id.text_real_name);
		textVocation = (TextView) findViewById(R.id.text_vocation);
		textTel = (TextView) findViewById(R.id.text_tel);
		textAudit = (TextView) findViewById(R.id.text_audit);
		
		layoutUserIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Crop.pickImage(ProfileActivity.this);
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
				forwardActivityForResult(EditProfileActivity.class, 16);
			}
		});
		
		// Every value comes from the session Aggregate in BaseApp, so onCreate needs sinfo, its
		// owner and its shopDetail to be non-null before this screen opens.
		Aggregate sinfo = BaseApp.getInstance().getSinfo();
		Aggregate.Owner owner = sinfo.owner;
		ShopBean shop = sinfo.shopDetail;
		textNickName.setText(owner.nickName);
		// The helpers add a unit suffix to the number, so a stored height of 180 displays as
		// "180CM" and a weight of 45 as "45KG".
		setHeight(owner.height);
		setWeight(owner.weight);
		textAge.setText(owner.birthDay);
		textProfile.setText(owner.profile);
		textCity.setText(owner.city);
		textSex.setText(owner.sex);
		textRealName.setText(owner.realName);
		textVocation.setText(shop.vocationName);
		textTel.setText(shop.phone);
		// Only auditStatus 1 shows the approved label; every other value, including 0 or any
		// unknown code, shows the under-review label.
		textAudit.setText(shop.auditStatus==1?"通过":"审核中");
		// imageUrl is appended directly after the base address with no separator, so the stored
		// value must begin with its own slash, as uploadCallback keeps it.
		setupUserIcon(ServerSetting.url("http://image.service.example/"+sinfo.shopDetail.imageUrl));
		
		((View) textNickName.getParent()).setOnClickListener(onNickNameClickListener);
		((View) textWeight.getParent()).setOnClickListener(onWeightClickListener);
		((View) textHeight.getParent()).setOnClickListener(onHeightClickListener);
		((View) textRealName.getParent()).setOnClickListener(onRealNameClickListener);
		((View) textAge.getParent()).setOnClickListener(onAgeClickListener);
		((View) textSex.getParent()).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list offers two fixed labels, and the tapped label itself is what saveSex
				// sends and stores, not an index.
				List<CharSequence> array = new ArrayList<CharSequence>();
				array.add("男");
				array.add("女");
				new ListDialog.Builder(context, array)
							  .setTitle("修改性别")
							  .setSingleSection(new ListDialog.OnSingleSelected() {
										
										@Override
										public void onSingleSelected(Dialog dialog, int which, CharSequence name) {
											// The list dialog is closed before the request starts,
											// so the non-cancelable progress dialog from saveSex
											// is the only one on screen.
											dialog.dismiss();
											saveSex(name);
										}
									})
									.create().show();
			}
		});
	}
	
	/**
	 * Only the display is formatted here; owner.weight keeps the bare integer that the edit dialog
	 * later prefills.
	 */
	private void setWeight(int weight) {
		textWeight.setText(weight + "KG");
	}
	
	private void setHeight(int height) {
		textHeight.setText(height + "CM");
	}

	private void setupUserIcon(String url) {
		imageUserIcon.setImageURI(Uri.parse(url));
	}
	
	/**
	 * The dialog is prefilled with the current weight and capped at three characters, so values up
	 * to 999 can be typed.
	 */
	final OnClickListener onWeightClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Aggregate sinfo = BaseApp.getInstance().getSinfo();
			final Aggregate.Owner owner = sinfo.owner;
			new EditDialog.Builder(context)
			.setTitle("编辑体重(KG)")
			.setHnit("例如:45")
			.setEdit(String.valueOf(owner.weight))
			.setEditType(2)
			.setMaxLines(1)
			.setMaxLength(3)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditDialog editDialog = (EditDialog)dialog;
					String text = editDialog.getEditText().toString();
					// On empty input the dialog stays open and nothing is sent; dismissing happens
					// only together with a save.
					if (!TextUtils.isEmpty(text)) {
						dialog.dismiss();
						saveWeight(text);
					}
				}
			})
			.setNegativeButton("取消")
			.create()
			.show();
		}
	};
	
	/**
	 * Works like the weight editor, but no maximum length is set for the height field.
	 */
	final OnClickListener onHeightClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Aggregate sinfo = BaseApp.getInstance().getSinfo();
			final Aggregate.Owner owner = sinfo.owner;
			new EditDialog.Builder(context)
			.setTitle("编辑身高(CM)")
			.setHnit("例如:180")
			.setEdit(String.valueOf(owner.height))
			.setEditType(2)
			.setMaxLines(1)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditDialog editDialog = (EditDialog)dialog;
					String text = editDialog.getEditText().toString();
					if (!TextUtils.isEmpty(text)) {
						dialog.dismiss();
						saveHeight(text);
					}
				}
			})
			.setNegativeButton("取消")
			.create()
			.show();
		}
	};
	
	/**
	 * Opens a one-line text dialog prefilled with the stored real name; non-empty text is passed
	 * to saveRealName.
	 */
	final OnClickListener onRealNameClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Aggregate sinfo = BaseApp.getInstance().getSinfo();
			final Aggregate.Owner owner = sinfo.owner;
			new EditDialog.Builder(context)
			.setTitle("编辑真实姓名")
			.setEdit(String.valueOf(owner.realName))
			.setEditType(1)
			.setMaxLines(1)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditDialog editDialog = (EditDialog)dialog;
					String text = editDialog.getEditText().toString();
					if (!TextUtils.isEmpty(text)) {
						dialog.dismiss();
						saveRealName(text);
					}
				}
			})
			.setNegativeButton("取消")
			.create()
			.show();
		}
	};
	
	/**
	 * Opens the same kind of dialog for the nickname; the saved value reaches the view only after
	 * the server accepts it.
	 */
	final OnClickListener onNickNameClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Aggregate sinfo = BaseApp.getInstance().getSinfo();
			final Aggregate.Owner owner = sinfo.owner;
			new EditDialog.Builder(context)
			              .setTitle("编辑昵称")
			              .setEdit(owner.nickName)
			              .setEditType(1)
			              .setMaxLines(1)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									EditDialog editDialog = (EditDialog)dialog;
									String text = editDialog.getEditText().toString();
									if (!TextUtils.isEmpty(text)) {
										dialog.dismiss();
										saveNickName(text);
									}
								}
							})
							.setNegativeButton("取消")
			              	.create()
			              	.show();
		}
	};
	
	/**
	 * Opens a date picker seeded with the stored birthday string, which is in yyyy-MM-dd form.
	 */
	final OnClickListener onAgeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Aggregate sinfo = BaseApp.getInstance().getSinfo();
			Aggregate.Owner owner = sinfo.owner;
			showDatePickDialog(owner.birthDay);
		}
	};
	
	/**
	 * 保存年龄
	 */
	private void saveAge(int year, int month, int day) {
		// DatePicker months are zero-based, hence month+1; for example year 1990, month 4, day 7
		// becomes "1990-05-07". The full date is sent under the "age" key.
		final String dateString = String.format("%04d-%02d-%02d", year,month+1,day);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("age", dateString);
		
		String url = ServerSetting.url("http://open.service.example/worker/v1/user/age/set.do");
		
		// Passing this dialog to progress() lets AQuery show it while the request runs and close
		// it on reply; cancelable(false) blocks dismissing it by tapping.
		StyledDialog dialog = new StyledDialog(context).progress().cancelable(false);
		
		getAquery().ajax(url,params, ViewResult.class, new JsonCallback<ViewResult>() {
			
			@Override
			public void callback(String url, ViewResult object, AjaxStatus status) {
				// The session and the view are only changed after the server confirms, so a failed
				// save leaves the old birthday everywhere.
				if (object!=null && object.isOk()) {
					toast("修改成功");
					Aggregate sinfo = BaseApp.getInstance().getSinfo();
					Aggregate.Owner owner = sinfo.owner;
					owner.birthDay = dateString;
					textAge.setText(dateString);
				}else if (status.getCode()==-1) {
					showNetErrorDialog();
				}else {
					showServerErrorDialog();
				}
			}
		}).progress(dialog);
	}
	
	/**
	 * 保存体重
	 */
	private void saveWeight(final String weight) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("weight", weight);
		
		String url = ServerSetting.url("http://open.service.example/worker/v1/user/weight/set.do");
		
		StyledDialog dialog = new StyledDialog(context).progress().cancelable(false);
		
		getAquery().ajax(url,params, ViewResult.class, new JsonCallback<ViewResult>() {
			
			@Override
			public void callback(String url, ViewResult object, AjaxStatus status) {
				if (object!=null && object.isOk()) {
					toast("修改成功");
					Aggregate sinfo = BaseApp.getInstance().getSinfo();
					Aggregate.Owner owner = sinfo.owner;
					// Parsing happens only after the server has accepted the text. If it isn't an
					// integer, the exception is swallowed and both the view and owner.weight keep
					// the old number with no message.
					try{
						owner.weight = Integer.parseInt(weight);
						setWeight(owner.weight);
					}catch (Exception e) {
					}
				}else if (status.getCode()==-1) {
					showNetErrorDialog();
				}else {
					showServerErrorDialog();
				}
			}
		}).progress(dialog);
	}
	
	/**
	 * 保存身高
	 */
	private void saveHeight(final String height) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("height", height);
		
		String url = ServerSetting.url("http://open.service.example/worker/v1/user/height/set.do");
		
		StyledDialog dialog = new StyledDialog(context).progress().cancelable(false);
		
		getAquery().ajax(url,params, ViewResult.class, new JsonCallback<ViewResult>() {
			
			@Override
			public void callback(String url, ViewResult object, AjaxStatus status) {
				if (object!=null && object.isOk()) {
					toast("修改成功");
					Aggregate sinfo = BaseApp.getInstance().getSinfo();
					Aggregate.Owner owner = sinfo.owner;
					// Same rule as for weight: unparseable text leaves owner.height and the view
					// unchanged, even though the server accepted it.
					try{
						owner.height = Integer.parseInt(height);
						setHeight(owner.height);
					}catch (Exception e) {
					}
				}else if (status.getCode()==-1) {
					showNetErrorDialog();
				}else {
					showServerErrorDialog();
				}
			}
		}).progress(dialog);
	}
	
	/**
	 * 保存真实姓名
	 */
	private void saveRealName(final String realName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("realName", realName);
		
		String url = ServerSetting.url("http://open.service.example/worker/v1/user/realname/set.do");
		
		StyledDialog dialog = new StyledDialog(context).progress().cancelable(false);
		getAquery().ajax(url,params, ViewResult.class, new JsonCallback<ViewResult>() {
			@Override
			public void callback(String url, ViewResult object, AjaxStatus status) {
				if (object!=null && object.isOk()) {
					toast("修改成功");
					// The view and the session are both updated from the same string the server
					// accepted, so onActivityResult and later dialogs read the new name.
					textRealName.setText(realName);
					Aggregate sinfo = BaseApp.getInstance().getSinfo();
					Aggregate.Owner owner = sinfo.owner;
					owner.realName = realName;
				}else if (status.getCode()==-1) {
					showNetErrorDialog();
				}else {
					showServerErrorDialog();
				}
			}
		}).progress(dialog);
	}


	/**
	 * 保存昵称
	 */
	private void saveNickName(final String nickName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("nickName", nickName);
		
		String url = ServerSetting.url("http://open.service.example/worker/v1/user/nickName/set.do");
		
		StyledDialog dialog = new StyledDialog(context).progress().cancelable(false);
		getAquery().ajax(url,params, ViewResult.class, new JsonCallback<ViewResult>() {
			@Override
			public void callback(String url, ViewResult object, AjaxStatus status) {
				if (object!=null && object.isOk()) {
					toast("修改成功");
					textNickName.setText(nickName);
					Aggregate sinfo = BaseApp.getInstance().getSinfo();
					Aggregate.Owner owner = sinfo.owner;
					// Writing to the shared owner lets the nickname dialog prefill the new value
					// the next time it opens.
					owner.nickName = nickName;
				}else if (status.getCode()==-1) {
					showNetErrorDialog();
				}else {
					showServerErrorDialog();
				}
			}
		}).progress(dialog);
	}
	
	/**
	 * 保存性别
	 */
	private void saveSex(final CharSequence sex) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		// The label shown in the list is sent as the sex value, so the server receives exactly the
		// text the user tapped.
		params.put("sex", sex.toString());
		
		String url = ServerSetting.url("http://open.service.example/worker/v1/user/sex/set.do");
		
		StyledDialog dialog = new StyledDialog(context).progress().cancelable(false);
		
		getAquery().ajax(url,params, ViewResult.class, new JsonCallback<ViewResult>() {
			
			@Override
			public void callback(String url, ViewResult object, AjaxStatus status) {
				if (object!=null && object.isOk()) {
					toast("修改成功");
					textSex.setText(sex);
					Aggregate sinfo = BaseApp.getInstance().getSinfo();
					Aggregate.Owner owner = sinfo.owner;
					owner.sex = sex.toString();
				}else if (status.getCode()==-1) {
					showNetErrorDialog();
				}else {
					showServerErrorDialog();
				}
			}
		}).progress(dialog);
	}
	
	/**
	 * Shows the locally cached usericon.png from StorageUtil, or clears the image with Uri.EMPTY
	 * when that file does not exist.
	 */
	private void setupUserIcon() {
		File file = StorageUtil.getFile("usericon.png");
		if (!file.exists()) {
			imageUserIcon.setImageURI(Uri.EMPTY);
		}else {
			imageUserIcon.setImageURI(Uri.fromFile(file));
		}
	}

	/**
	 * Shared between uploadImage, which creates and shows it, and uploadCallback, which dismisses
	 * it, so uploadCallback relies on uploadImage having run first.
	 */
	Dialog dialog;
	public void uploadImage(Uri uri) {
		// The dialog's one button only closes the dialog; the AsyncTask started below keeps
		// running, and uploadCallback still calls dismiss on the dialog when it finishes.
		dialog = new StyledDialog(this).progress().confirm("取消").confirmThenDismiss().message("正在保存头像").build();
		// Builds a multipart post with token, workerId and the image file. uri.getPath() works as
		// a file path because outputUri was made with Uri.fromFile.
		HttpPostHelper helper = HttpPostHelper.newInstance(ServerSetting.url("http://open.service.example/worker/v1/user/headicon/set.do"))
										   .addParam("token", BaseApp.getInstance().getToken())
										   .addParam("workerId", BaseApp.getInstance().getWorkerId())
										   .addFile("file", uri.getPath());
		dialog.show();
		// The post runs on a background thread, and onPostExecute delivers the result back on the
		// UI thread, where uploadCallback may touch views.
		new AsyncTask<HttpPostHelper, Void, WorkerIconResult>() {

			@Override
			protected WorkerIconResult doInBackground(HttpPostHelper... helpers) {
				String resultString;
				// Both I/O failures are turned into a WorkerIconResult that carries a message
				// rather than into null, so uploadCallback sends them down its non-null branches.
				try {
					resultString = helpers[0].post();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Log.e("TAG", "upload file faild", e);
					return new WorkerIconResult("图片上传失败");
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("TAG", "upload file faild", e);
					return new WorkerIconResult("图片上传失败");
				}
				// A reply that gsonParse cannot turn into a WorkerIconResult reaches
				// uploadCallback as whatever gsonParse returns; a null there is shown as a network
				// error.
				return JsonUtil.gsonParse(resultString, WorkerIconResult.class);
			}

			@Override
			protected void onPostExecute(WorkerIconResult result) {
				uploadCallback(result);
			};
			
		}.execute(helper);
	}
	
	public void uploadCallback(WorkerIconResult result) {
		dialog.dismiss();
		if (result==null) {
			showNetErrorDialog();
		}else if (result.isOk()) {
			String path = result.getPath();
			setupUserIcon(path);
			Aggregate sinfo = BaseApp.getInstance().getSinfo();
			// Only the part from the last slash on is stored, slash included: a path ending
			// ".../icons/a.png" stores "/a.png", matching how onCreate joins it to the base
			// address.
			sinfo.shopDetail.imageUrl = path.substring(path.lastIndexOf('/'));
		}else {
			showServerErrorDialog();
		}
	}
	
	/**
	 * Set by cropImage before the crop starts and read back in onActivityResult when the crop
	 * returns, so it must still hold the same temp file between those calls.
	 */
	protected Uri outputUri;
	public void cropImage(Uri inputUri) {
		try {
			// A temp .png in the default temp directory is the crop target. If it can't be
			// created, a toast is shown and no crop is started.
			outputUri = Uri.fromFile(File.createTempFile("tmp", ".png"));
		} catch (IOException e) {
			e.printStackTrace();
			toastLong("无法选择图片");
			return;
		}
		// The crop is forced square and scaled to at most 320 by 320 pixels, then written to
		// outputUri for upload.
		new Crop(inputUri)
			.output(outputUri)
			.asSquare()
			.withMaxSize(320, 320)
			.start(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		// Request 9162 carries the picked image in getData() and leads to cropImage; request 6709
		// means the crop finished and uploads outputUri. This gives the order pick, crop, upload.
		// Cancelled results, with any other result code, do nothing.
		if (requestCode==6709 && resultCode==RESULT_OK) {
			uploadImage(outputUri);
		}else if (requestCode == 9162 && resultCode == RESULT_OK) {
			Uri inputUri = result.getData();
			cropImage(inputUri);
		}else if (requestCode == 8 && resultCode == RESULT_OK) {
			String nickname = BaseApp.getInstance().getSinfo().owner.nickName;
			textNickName.setText(nickname);
		}else if (requestCode == 16 && resultCode == RESULT_OK) {
			String profile = BaseApp.getInstance().getSinfo().owner.profile;
			textProfile.setText(profile);
		}
	}
	
	private void showDatePickDialog(String birthDay) {
		// If the stored birthday fails to parse, the exception is ignored and the picker opens on
		// today's date instead.
		Date birthDate = new Date();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			birthDate = sdf.parse(birthDay);
		} catch (ParseException e) {
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(birthDate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
        // No date-set listener is given. Saving happens only through the positive button set
        // below, which reads the picker directly.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, null, 
				year, month, day);
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The picker's values are read as shown, with a zero-based month, and saveAge
				// converts them into the yyyy-MM-dd string it sends.
				DatePickerDialog datePickerDialog = (DatePickerDialog)dialog;
				DatePicker datePicker = datePickerDialog.getDatePicker();
				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int day = datePicker.getDayOfMonth();
				saveAge(year,month, day);
			}
		});
        datePickerDialog.setTitle("编辑生日");
        datePickerDialog.show();
	}

	@Override
	public void onClick(View v) {
		
	}
}
