/*
 * Lets the user reply to a team task with text and up to nine picked images, then posts them all
 * as one multipart form. Typing in the text field enables the send button. Tapping the grid opens
 * the image selector, and its result replaces the adapter's list, which reply() reads when it
 * attaches files. reply() runs the upload on OkHttp's background thread and passes each outcome
 * back through the activity's Handler, so dialogs and finish() run on the UI thread. The screen
 * needs a "TeamTask" extra, plus a token and worker id from BaseApp.
 */
package com.fenvelin.old.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.R;
import com.fenvelin.old.networks.NetWorks;
import com.fenvelin.old.networks.bean.TeamTask;
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.worker.data.result.Result;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import fenvelin.imagekit.FileImage;
import fenvelin.imagekit.selector.SelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CreatChatActivity extends BaseActivity{
	
	/**
	 * Created along with the activity, so runnables posted here run on the thread that built it;
	 * reply() uses it to get off OkHttp's callback thread before touching views.
	 */
	Handler handler = new Handler();
	
	EditText inputText;
	TextView textSend;
	GridView gridView;
	ScrollView scrollView;
	int screenWidth;
	int dp;
	/**
	 * Side length of each grid cell: a third of the screen width left after 48 dp of spacing.
	 */
	int imgSize;
	
	TeamTask task;
	String workerId,token;
	
	ImgAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Resources resources = getResources();

		DisplayMetrics dm = resources.getDisplayMetrics();
		screenWidth = dm.widthPixels;
		dp = resources.getDimensionPixelSize(R.dimen.dim_1_dp);

		// Example: a 1080-pixel-wide screen with dp = 3 gives (1080 - 144) * 0.33333 = 311.99688,
		// truncated to 311 pixels.
		imgSize = (int) ((screenWidth - 48 * dp) * 0.33333f);
		setContentView(R.layout.activity_creat_chat);
		bindViewById();
		inputText = (EditText) findViewById(R.id.input_text);
		gridView = (GridView) findViewById(R.id.gridView);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		textSend = (TextView) findViewById(R.id.textSend);
		// Read only here; reply() dereferences it without a check, so the launching intent must
		// carry this extra.
		task = getIntent().getParcelableExtra("TeamTask");
		

		BaseApp app = BaseApp.getInstance();
		token = app.getToken();
		workerId = app.getWorkerId();
		adapter = new ImgAdapter();
		gridView.setAdapter(adapter);
		// Sizes the views from the scroll view's first measured height: the grid gets a square the
		// width of the screen, and the input gets the rest minus one dp.
		scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				int height = Math.abs(top - bottom);
				gridView.setLayoutParams(new LinearLayout.LayoutParams(-1,
						screenWidth));
				inputText
						.setLayoutParams(new LinearLayout.LayoutParams(-1,
								height - screenWidth - dp));
				// The listener removes itself, so the sizing runs once and later layout passes
				// keep these heights.
				scrollView.removeOnLayoutChangeListener(this);
			}
		});
		// Any cell, photo or add button, opens the selector seeded with the current picks and
		// capped at nine, so the picks are always edited as a whole set.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CreatChatActivity.this,
						SelectorActivity.class);
				intent.putExtra("show_camera",true);
				intent.putExtra("max_select_min_count", 0);
				intent.putExtra("max_select_max_count", 9);
				intent.putParcelableArrayListExtra("default_result", adapter.imgs);
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
		inputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				textSend.setEnabled(!text.trim().isEmpty());
			}
		});
		// Starts disabled because the field starts empty and no text change has fired yet;
		// afterwards only non-blank text enables it.
		textSend.setEnabled(false);
		textSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reply();
			}
		});
	}
	
	/**
	 * Shows a blocking progress dialog and sends token, worker id, task id, text and any images as
	 * one multipart form. A successful result shows a success dialog, sets RESULT_OK and finishes
	 * two seconds later. HTTP or server failures dismiss the dialog, show an error and leave the
	 * screen open for another try.
	 */
	void reply(){
		
		final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		dialog.setTitleText("正在提交...");
		// The dialog cannot be cancelled while the request is pending; every callback path
		// dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		
		final MediaType mediaTypePlain = MediaType.parse("text/plain");
		final MediaType mediaTypeStream = MediaType.parse("application/octet-stream");
		String taskId = task.getTaskId();
		String text = inputText.getText().toString();
		
		MultipartBuilder builder = new MultipartBuilder()
		.addFormDataPart("token", token)
		.addFormDataPart("workerId", workerId)
		.addFormDataPart("taskId", taskId)
		.addFormDataPart("text", text);
		builder.type(MultipartBuilder.FORM);
		if(adapter.getRealCount() != 0){
			int i = 0;
			// Parts are named file0, file1, ... in the adapter's list order, and each is sent as
			// an octet stream under the image's own name.
			for(FileImage img : adapter.imgs)
				builder.addFormDataPart("file" + i++, img.getName() , RequestBody.create(mediaTypeStream,new File(img.filePath)) );
		}
		RequestBody body = builder.build();
		
		Request request = new Request.Builder().url("http://mb.api.example/v12/discuss/reply").post(body).build();
		
		OkHttpClient okHttpClient = NetWorks.getOkHttpClient();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(final Request request, final IOException e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						showError("发送失败");
					}
				});
			}
			
			@Override
			public void onResponse(final Response response) throws IOException {
				// The body is read here on the background thread; only the string and the status
				// flag cross to the UI thread.
				final String string = response.body().string();
				final boolean successful = response.isSuccessful();
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if(successful){
							Result result = JsonUtil.gsonParse(string, Result.class);
							if(result.success()){
								final SweetAlertDialog dialog2 = new SweetAlertDialog(CreatChatActivity.this, SweetAlertDialog.SUCCESS_TYPE);
								dialog2.setTitleText("发送成功");
								dialog2.setCancelable(false);
								dialog2.show();
								// The success dialog stays up for 2000 ms before the screen
								// closes, and setResult below has already run by then.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if(dialog2 != null && dialog2.isShowing()) 
										dialog2.dismiss();
										finish();
									}
								}, 2000);
								setResult(RESULT_OK);
							}else showError(result.getDesc());
						}else showError( "发送失败");
					}
				});
			}
		});
	}
	
	static final int REQUEST_IMAGE = 0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the selector leaves the current images unchanged.
		if(requestCode == REQUEST_IMAGE && resultCode == RESULT_OK){
			ArrayList<FileImage> list = data
					.getParcelableArrayListExtra("select_result");
			// The selector returns the full selection, seeded from default_result, so the list is
			// replaced rather than appended to.
			adapter.imgs.clear();
			adapter.imgs.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Backs the image grid. While fewer than nine images are held, position 0 is an extra
	 * add-button cell and each photo sits one position to the right.
	 */
	class ImgAdapter extends BaseAdapter{
		
		ArrayList<FileImage> imgs = new ArrayList<FileImage>();
		
		public int getRealCount() {
			return imgs.size();
		}
		
		@Override
		public int getCount() {
			// Example: 0 images give 1 cell (just the add button), 3 give 4, and 9 give 9 with no
			// add button.
			return getRealCount() + (getRealCount() < 9 ? 1 : 0 );
		}
		@Override
		public FileImage getItem(int position) {
			// With the add button at position 0, grid position 3 maps to list index 2; at nine
			// images, positions map directly. Only photo cells call this.
			return getRealCount() >= 9 ? imgs.get(position) : imgs.get(position - 1);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		// the first cell is the add button until 9 images are picked
		@Override
		public int getItemViewType(int position) {
			return (getRealCount() < 9 && position == 0) ? 1 : 0;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view always matches its cell's type, because getViewTypeCount and
			// getItemViewType keep the grid from reusing a view across types.
			if (convertView == null) {
				if (getItemViewType(position) == 0) {
					convertView = new SimpleDraweeView(CreatChatActivity.this);
				} else {
					ImageView imgView = new ImageView(CreatChatActivity.this);
					imgView.setImageResource(R.drawable.ic_camera_add);
					imgView.setScaleType(ImageView.ScaleType.CENTER);
					convertView = imgView;
				}
				convertView.setBackgroundColor(0xffebe8e8);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						imgSize, imgSize));
			}
			if (getItemViewType(position) == 0) {
				FileImage item = getItem(position);
				SimpleDraweeView imgView = (SimpleDraweeView) convertView;
				imgView.setImageURI(item.getUri());
			}
			return convertView;
		}
	}

}
