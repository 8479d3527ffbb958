/*
 * Shows one client's details and task list, and lets the user call the client, set an alias and
 * mark tasks done. The client arrives as a parcelable intent extra and is drawn at once; donetwork
 * then fetches fresh client data and tasks, replaces the client field with the server copy and
 * redraws. TaskAdapter holds the task rows, and each row is bound by a ViewHolder that also
 * handles its checkbox and the done request. Changes made here, or reported back by the task
 * screen, set RESULT_OK so the caller can reload. When the client has unreads, its id is moved to
 * the front of a comma-separated recent-clients list in user preferences.
 */
package com.fenvelin.old.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.R;
import com.fenvelin.old.networks.ClientInterface;
import com.fenvelin.old.networks.NetWorks;
import com.fenvelin.old.networks.TaskInterface;
import com.fenvelin.old.networks.bean.ClientInfo;
import com.fenvelin.old.networks.bean.TeamTask;
import com.fenvelin.old.util.UserPreference;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.bean.Client;
import com.pritaria.widget.annotation.ViewBindUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClientViewActivity extends BaseActivity {

	/**
	 * Request code for the task detail screen; a RESULT_OK reply from that screen triggers a
	 * reload in onActivityResult.
	 */
	static final int req_view_task = 999;

	/**
	 * Formatters shared by all rows for task end dates: md is used for dates in the current year
	 * and ymd for all others.
	 */
	static SimpleDateFormat md = new SimpleDateFormat("M月d日");
	static SimpleDateFormat ymd = new SimpleDateFormat("yyyy年M月d日");

	SimpleDraweeView avatar;
	TextView textName;
	TextView textAlias;
	TextView textWedDate;
	TextView textAddress;
	TextView textAttention;
	TextView textTel;
	TextView textPace;
	ListView listView;
	ImageView imageCall;
	TaskAdapter adapter;

	View textEditAlias;

	TextView title;

	/**
	 * Pixel size of one dp, read at the start of onCreate.
	 */
	int dp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dp = getResources().getDimensionPixelSize(R.dimen.dim_1_dp);
		setContentView(R.layout.activity_client_view);
		listView = (ListView) findViewById(R.id.listView);
		title = (TextView) findViewById(R.id.title);

		avatar = (SimpleDraweeView) findViewById(R.id.avatar);
		textName = (TextView) findViewById(R.id.textName);
		textWedDate = (TextView) findViewById(R.id.textWedDate);
		textAddress = (TextView) findViewById(R.id.textAddress);
		textAlias = (TextView) findViewById(R.id.textAlias);
		textTel = (TextView) findViewById(R.id.textTel);
		textPace = (TextView) findViewById(R.id.textPace);
		textAttention = (TextView) findViewById(R.id.textAttention);
		imageCall = (ImageView) findViewById(R.id.imageCall);
		textEditAlias = findViewById(R.id.textEditAlias);
		bindViewById();

		View header = LayoutInflater.from(this).inflate(R.layout.layout_client_header, null);
		// The header scrolls with the task list and is not selectable, so item clicks come only
		// from task rows.
		listView.addHeaderView(header, null, false);
		adapter = new TaskAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The holder is taken from the row's tag rather than by position, because the
				// header shifts positions by one.
				ViewHolder holder = (ViewHolder) view.getTag();
				TeamTask data = holder.data;
				if (data != null) {
					Intent intent = new Intent();
					intent.putExtra("TeamTask", data);
					intent.setClass(ClientViewActivity.this, TaskViewActivity.class);
					startActivityForResult(intent, req_view_task);
				}
			}
		});
		ViewBindUtil.bindViewById(this, header);

		Intent intent = getIntent();

		// Without a client extra the activity closes, and none of the listeners or the network
		// load are set up.
		if (!intent.hasExtra("Client")) {
			finish();
		} else {
			client = intent.getParcelableExtra("Client");

			setupUi(client);

			// The intent copy is shown first; this request then replaces it with the server's
			// client and task list.
			donetwork();
			imageCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDial(client.getContactTel());
				}
			});
			textEditAlias.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog starts with the current alias and allows at most 16 characters on
					// one line. The trimmed text goes to setAlias, which ignores an empty result.
					new EditDialog.Builder(ClientViewActivity.this)
							.setEdit(client.getAlias())
							.setMaxLength(16)
							.setMaxLines(1)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									EditDialog editDialog = (EditDialog) dialog;
									String s = editDialog.getEditText().toString().trim();
									dialog.dismiss();
									setAlias(s);
								}
							}).setNegativeButton("取消").setTitle("设置备注").create().show();
				}
			});
			// Posted to the main thread 100 ms later. Only a client with unread messages is moved
			// to the front of the saved recent list.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (client.getUnreads() == 0) return;
					List<String> sets = loadRecentClientIds();
					final String clientId = client.getClientId();
					int i;
					// For a saved list "a,b,c" and client "c", the index is 2, so "c" is removed,
					// re-added at the front and saved as "c,a,b". An unknown id "d" gives -1 and
					// is only prepended, saving "d,a,b,c"; the list is not trimmed here.
					if ((i = findIndex(sets, clientId)) == 0) {
						return;// 在第一个就啥都不干
					}
					if (i != -1) {
						sets.remove(i);
					}
					sets.add(0, clientId);
					saveRecentClientIds(sets);
				}
			}, 100);
		}
	}

	/**
	 * Joins the ids with commas and no trailing separator, so ["c","a"] becomes "c,a", and stores
	 * the result under the "clients" key that loadRecentClientIds reads.
	 */
	void saveRecentClientIds(List<String> clientIds) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; !clientIds.isEmpty() && i < clientIds.size(); i++) {
			sb.append(clientIds.get(i));
			if (i != clientIds.size() - 1) {
				sb.append(",");
			}
		}
		UserPreference prefs = UserPreference.getInstance(getApplication());
		prefs.saveString("clients", sb.toString());
	}

	/**
	 * Linear search using equals; returns the first matching index, or -1 if there is none.
	 */
	int findIndex(List<?> sets, Object t) {
		for (int i = 0; i < sets.size(); i++) {
			Object o = sets.get(i);
			if (o.equals(t)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Splits the stored string back on commas and returns an empty list when nothing is stored.
	 * The result is a mutable ArrayList, so callers can remove and insert ids.
	 */
	List<String> loadRecentClientIds() {
		List<String> result = new ArrayList<>();
		UserPreference prefs = UserPreference.getInstance(getApplication());
		String string = prefs.getString("clients", null);
		if (string != null) {
			String[] split = string.split(",");
			result.addAll(Arrays.asList(split));
		}
		return result;
	}

	Client client;

	/**
	 * Redraws the header from a client; called on start, after the server reply, and after each
	 * local change to the alias or the task count.
	 */
	private void setupUi(Client data) {
		title.setText(data.getContactName());
		textName.setText(data.getContactName());
		// A null alias shows blank; otherwise the alias is shown in parentheses.
		if (data.getAlias() != null) {
			textAlias.setText("(" + data.getAlias() + ")");
		} else {
			textAlias.setText("");
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		textWedDate.setText(sdf.format(data.getWedDate()));
		textAddress.setText(data.getAddress() + " " + data.getAddressDetail());
		textTel.setText(data.getContactTel());
		textPace.setText(data.getTaskFinish() + "/" + data.getTaskTotal());

		// The delay note appears only when the count is positive; otherwise it is cleared.
		if (data.getTaskDelay() > 0) {
			textAttention.setText(data.getTaskDelay() + "个服务延期");
		} else {
			textAttention.setText("");
		}

		String avatarPath = data.getAvatar();
		// The avatar is set only when a path exists; otherwise the view keeps what it already
		// shows.
		if (avatarPath != null) {
			avatar.setImageURI(Uri.parse("http://img.example/" + avatarPath));
		}
	}

	Uri resolveUri(String img, int widthDP, int heightDP) {
		String uriString = "http://img.example/" + img + "@1e_1c_01_" + dp * widthDP + "w_" + dp * heightDP + "h";
		return Uri.parse(uriString);
	}

	/**
	 * Loads info for the current client's id. On success both the header and the task rows are
	 * replaced; failures and errors only show a toast.
	 */
	void donetwork() {
		final String token = BaseApp.getInstance().getToken();
		final ClientInterface service = NetWorks.getService(ClientInterface.class);
		new AutoCallback<ClientInfo>(this) {

			@Override
			public void success(ClientInfo info) {
				setupUi(client = info.getClient());
				TeamTask[] tasks = info.getTasks();
				// A null task array leaves the current rows unchanged.
				if (tasks != null) {
					adapter.tasks.clear();
					adapter.tasks.addAll(Arrays.asList(tasks));
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void faild(String errorCode, String errorMessage) {
				Toast.makeText(ClientViewActivity.this, errorMessage, Toast.LENGTH_LONG).show();
			}

			@Override
			public void error(Throwable t) {
				Toast.makeText(ClientViewActivity.this, "网络错误", Toast.LENGTH_LONG).show();
			}
		}.accept(service.getClientInfo(token, client.getClientId()));
	}

	/**
	 * Row holder that also listens for clicks on its checkbox; bindData attaches it only to
	 * unfinished tasks.
	 */
	class ViewHolder implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A row with no bound task ignores clicks.
			if (data == null) return;
			final SweetAlertDialog dialog = new SweetAlertDialog(ClientViewActivity.this,
					SweetAlertDialog.NORMAL_TYPE);
			dialog.setTitleText("是否确认已完成任务？");
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					dialog.dismiss();
					setTaskDone();
				}
			});
			dialog.show();
		}

		/**
		 * Shows a progress dialog while the done request runs, and dismisses it on every outcome.
		 */
		private void setTaskDone() {
			final SweetAlertDialog dialog = new SweetAlertDialog(ClientViewActivity.this,
					SweetAlertDialog.PROGRESS_TYPE);
			dialog.getProgressHelper().setBarColor(0xFF6AC9F0);
			dialog.setTitleText("正在处理...");
			dialog.show();
			final String token = BaseApp.getInstance().getToken();
			final TaskInterface service = NetWorks.getService(TaskInterface.class);
			new AutoCallback<Void>(ClientViewActivity.this) {
				@Override
				public void success(Void nothing) {
					dialog.dismiss();
					// On success the task and client are updated locally instead of reloaded: the
					// status becomes FINISHED, the finish count rises by one, and both the list
					// and the header are redrawn.
					data.setStatus("FINISHED");
					client.setTaskFinish(client.getTaskFinish() + 1);
					adapter.notifyDataSetInvalidated();
					setupUi(client);
					// RESULT_OK tells the calling screen that the client's progress changed.
					setResult(RESULT_OK);
					showSuccess("操作成功！");
				}

				@Override
				public void faild(String errorCode, String errorMessage) {
					dialog.dismiss();
					showSuccess(errorMessage);
				}

				@Override
				public void error(Throwable t) {
					dialog.dismiss();
					showSuccess("网络错误！");
				}
			}.accept(service.done(token, data.getTaskId()));
		}

		ImageView imageCheck;
		TextView textTitle;
		TextView textUnreads;
		TextView textDesc;
		TextView textDate;
		TeamTask data;

		ViewHolder(View view) {
			ViewBindUtil.bindViewById(this, view);
			imageCheck = (ImageView) view.findViewById(R.id.imageCheck);
			textTitle = (TextView) view.findViewById(R.id.textTitle);
			textUnreads = (TextView) view.findViewById(R.id.textUnreads);
			textDesc = (TextView) view.findViewById(R.id.textDesc);
			textDate = (TextView) view.findViewById(R.id.textDate);
		}

		public void bindData(TeamTask item) {
			this.data = item;
			if (item != null) {
				// Status is compared ignoring case. Only UNFINISHED gets the empty checkbox and
				// the click listener; any other status shows the green check and clears the
				// listener, because the view may be recycled from an unfinished row.
				if ("UNFINISHED".equalsIgnoreCase(item.getStatus())) {
					imageCheck.setImageResource(R.drawable.ic_default_checkbox_false);
					imageCheck.setOnClickListener(this);
				} else {
					imageCheck.setOnClickListener(null);
					imageCheck.setImageResource(R.drawable.ic_green_checkbox_true);
				}
				textTitle.setText(item.getTaskName());
				textDesc.setText(item.getTaskDesc());
				if (item.getUnreads() > 0) {
					textUnreads.setVisibility(View.VISIBLE);
					textUnreads.setText(String.valueOf(item.getUnreads()));
				} else {
					textUnreads.setText("");
					textUnreads.setVisibility(View.GONE);
				}

				// The year is left out when the end date falls in the current calendar year.
				if (item.getEndDate() != null) {
					SimpleDateFormat formatter;
					Calendar calendar = Calendar.getInstance();
					int currentYear = calendar.get(Calendar.YEAR);
					calendar.setTime(item.getEndDate());
					int endYear = calendar.get(Calendar.YEAR);
					if (currentYear == endYear) {
						formatter = md;
					} else {
						formatter = ymd;
					}

					textDate.setText(formatter.format(item.getEndDate()) + "之前完成");
					Date endDate = item.getEndDate();
					// Unfinished tasks whose end time has passed are shown in red; all others are
					// grey.
					if ((endDate.getTime() < System.currentTimeMillis())
							&& "UNFINISHED".equalsIgnoreCase(item.getStatus())) {
						textDate.setTextColor(0xFFFE7777);
					} else {
						textDate.setTextColor(0xFFbfbfbf);
					}
				} else {
					textDate.setText("");
				}
			}
		}
	}

	/**
	 * Adapter over the task rows; each row keeps its ViewHolder in the view tag and is rebound on
	 * reuse.
	 */
	class TaskAdapter extends BaseAdapter {

		ArrayList<TeamTask> tasks;

		TaskAdapter() {
			tasks = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public TeamTask getItem(int position) {
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holders;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_task_item, null);
				holders = new ViewHolder(convertView);
				convertView.setTag(holders);
			} else {
				holders = (ViewHolder) convertView.getTag();
			}
			TeamTask data = getItem(position);
			holders.bindData(data);
			return convertView;
		}
	}

	/**
	 * A null or empty alias is ignored and no request is sent.
	 */
	void setAlias(final String alias) {
		if (alias == null || alias.isEmpty()) {
			return;
		}

		final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		dialog.setTitleText("正在处理...");
		// The dialog cannot be cancelled, so it stays up until the request reports back.
		dialog.setCancelable(false);
		dialog.show();

		final String token = BaseApp.getInstance().getToken();
		final ClientInterface service = NetWorks.getService(ClientInterface.class);
		new AutoCallback<Void>(this) {

			@Override
			public void success(Void nothing) {
				dialog.dismiss();
				// The local client is updated only after the server accepts the alias.
				client.setAlias(alias);
				setupUi(client);
				setResult(RESULT_OK);
				showSuccess("操作成功");
			}

			@Override
			public void faild(String errorCode, String errorMessage) {
				dialog.dismiss();
				showError(errorMessage);
			}

			@Override
			public void error(Throwable t) {
				dialog.dismiss();
				showError("网络错误");
			}
		}.accept(service.setAlias(token, client.getClientId(), alias));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply from the task screen reloads this screen, and the result is
		// passed on to this activity's caller.
		if (resultCode == RESULT_OK) {
			if (requestCode == req_view_task) {
				donetwork();
				setResult(RESULT_OK);
			}
		}
	}
}
