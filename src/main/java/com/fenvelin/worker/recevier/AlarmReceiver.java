/*
 * Schedules, shows and clears reminder notifications for schedules, keeping one Alarm row per
 * scheduleId in a greenDAO database. Callers use the static startAlarm and stopAlarm, which
 * broadcast to this receiver with an add or cancel flag. onReceive then stores the row and arms
 * AlarmManager, and the alarm's later trigger broadcasts come back here to post the notification.
 * Tapping or dismissing that notification also routes back through onReceive, which deletes the
 * row and cancels the pending alarm. The database session and notification manager are cached in
 * fields of the receiver instance.
 */
package com.fenvelin.worker.recevier;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.fenvelin.worker.R;
import com.fenvelin.worker.data.Alarm;
import com.fenvelin.worker.data.AlarmDao;
import com.fenvelin.worker.data.DaoMaster;
import com.fenvelin.worker.data.DaoSession;
import com.fenvelin.worker.data.bean.Plan;
import com.fenvelin.worker.ui.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
	
	/**
	 * Action shared by every intent aimed at this receiver: the static senders, alarm triggers and
	 * notification tap and dismiss intents.
	 */
	public static final String action = "com.fenvelin.worker.attention.alarm";
	
	/**
	 * Extra key holding one of the flag values below; onReceive reads a missing extra as
	 * flag_trigger.
	 */
	static final String flag_action = "alarm_flag";
	
	static final int flag_cancel = 10;
	
	static final int flag_add = 11;
	
	static final int flag_trigger = 12;
	
	static final int flag_content = 13;
	
	/**
	 * Used only when rebuilding a PendingIntent to cancel an alarm. PendingIntent matching ignores
	 * extras, so it still matches the one scheduled with flag_trigger under the same request code.
	 */
	static final int flag_delete = 14;

	/**
	 * With a fixed id, at most one reminder notification is shown at a time. A newer reminder
	 * replaces the older one, and any cancel clears whichever is showing.
	 */
	private final int notification_id = 1;
	
	DaoSession daoSession;
	
	private NotificationManager manager;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String scheduleId = intent.getStringExtra("scheduleId");
		
		int action_flag = intent.getIntExtra(flag_action, flag_trigger);
		
		if(action_flag == flag_trigger) {
			
			Log.e("#schedule attention", "trigger");
			
			// unique() gives null when no row exists for this scheduleId, for example after the
			// reminder was cancelled.
			Alarm alarm = getDao(context).queryBuilder()
					.where(AlarmDao.Properties.ScheduleId.eq(scheduleId)).unique();
			
			// 触发
			if(alarm != null) {
				
				// Once the end time has passed, the row and the repeating alarm are removed, so
				// this trigger is the last one; its notification is still built below.
				if(alarm.getEnd() != null) {
					long end = alarm.getEnd().getTime();
					long now = System.currentTimeMillis();
					if(now > end) {
						// 触发结束
						removeAlarmInner(context, scheduleId, alarm);
					}
				}
				
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				// Auto-cancel is off, so a tap does not dismiss the notification by itself; the
				// content branch clears it through removeAlarmInner.
				builder
					.setContentTitle("档期备注提醒")
					.setContentText(alarm.getText())
					.setSmallIcon(R.drawable.ic_notfication_small)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app_logo))
					.setDefaults(Notification.DEFAULT_ALL)
					.setDeleteIntent(getDeleteIntent(context, scheduleId))
					.setContentIntent(getContentIntent(context, scheduleId))
					.setAutoCancel(false);
				
				manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.notify(notification_id, builder.build());
			}
			
		} else if (action_flag == flag_cancel) {
			Log.e("#schedule attention", "cancel");
			// 取消
			removeAlarmInner(context, scheduleId);
			
		} else if(action_flag == flag_add) {
			Log.e("#schedule attention", "add");
			// 添加
			addAlarmInner(context, intent, scheduleId);
			
		} else if(action_flag == flag_content) {
			// 用户点开通知
			Log.e("#schedule attention", "content");
			// The row and the pending alarm are removed before the app opens, so a tapped reminder
			// never fires again.
			removeAlarmInner(context, scheduleId);
			
			Intent playintent = new Intent(context, LoginActivity.class);
			// NEW_TASK is required because a receiver context is not an activity.
			playintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(playintent);
			
		} else {
			// 异常
			Log.e("#schedule attention", "action_flag:" + action_flag);
		}
	}
	
	private void removeAlarmInner(Context context, String scheduleId) {
		Alarm alarm = loadAlarm(context, scheduleId);
		removeAlarmInner(context, scheduleId, alarm);
	}
	
	/**
	 * The notification is cancelled even when no row is found, so a stale notification can still
	 * be dismissed.
	 */
	private void removeAlarmInner(Context context, String scheduleId, Alarm alarm) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(notification_id);
		if(alarm != null) {
			// The id is read before deletion because it is needed to rebuild the matching request
			// code.
			Long id = alarm.getId();
			deleteAlarm(context, alarm);
			AlarmManager am= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// The same narrowing as in addAlarmInner gives the same request code, for example id 7
			// gives 7. Without it, cancel would not match the scheduled PendingIntent.
			am.cancel(getAlarmIntent(
					context, scheduleId, flag_delete, (int) (id % Integer.MAX_VALUE)
			));
		}
	}
	
	private void addAlarmInner(Context context, Intent intent, String scheduleId) {
		// -1 marks a missing start; without a start, nothing is stored or scheduled.
		long startTimeInMillis = intent.getLongExtra("start", -1);
		if(startTimeInMillis != -1) {
			Date start = new Date(startTimeInMillis);
			long endTimeInMillis = intent.getLongExtra("end", -1);
			Date end = null;
			if(endTimeInMillis != -1) {
				end = new Date(endTimeInMillis);
			}
			String text = intent.getStringExtra("text");
			
			// The existing row is reused so insertOrReplace overwrites it instead of adding a
			// second row for the same scheduleId. All three fields are overwritten, so a missing
			// end clears an earlier one.
			Alarm alarm = loadAlarm(context, scheduleId);
			if(alarm == null) {
				alarm = new Alarm();
				alarm.setScheduleId(scheduleId);
			}
			alarm.setEnd(end);
			alarm.setStart(start);
			alarm.setText(text);
			
			// 插入数据库
			long id = getDao(context).insertOrReplace(alarm);
			// A new Alarm has a null id; the row id returned by the insert is stored back and used
			// as the request code.
			alarm.setId(id);
			
			// 设置触发
			PendingIntent pendingIntent = getAlarmIntent(
					context, scheduleId, flag_trigger, (int) (id % Integer.MAX_VALUE)
			);
			AlarmManager am= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			
			// With a later end, the alarm fires every 10000 ms from start, and each trigger checks
			// end. For example, start 09:00 and end 09:01 fires at 09:00, 09:00:10 and so on,
			// until the first trigger after 09:01 removes it. Otherwise a single alarm fires at
			// start.
			if(end != null && end.getTime() > start.getTime()) {
				Log.e("#schedule attention", "set repeat alarm");
				// 重复闹钟,十秒触发一次
				am.setRepeating(AlarmManager.RTC_WAKEUP, start.getTime(), 1000*10, pendingIntent);
			} else {
				Log.e("#schedule attention", "set single alarm");
				// 单次闹钟
				am.set(AlarmManager.RTC_WAKEUP, start.getTime(), pendingIntent);
			}
			
		}
	}
	
	/**
	 * Action, type, data, category and class fix the intent's identity, and req tells rows apart.
	 * Flags 0 returns any existing matching PendingIntent with its original extras.
	 */
	PendingIntent getAlarmIntent(Context context, String scheduleId, int action_flag, int req) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(action);
		intent.setType("attention");
		intent.setData(Uri.EMPTY);
		intent.addCategory("schedule");
		intent.putExtra("scheduleId", scheduleId);
		intent.putExtra(flag_action, action_flag);
		intent.setClass(context, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, req, intent, 0);
		return pendingIntent;
	}
	
	/**
	 * Request code 13 keeps this apart from the dismiss intent. FLAG_UPDATE_CURRENT rewrites the
	 * extras, so the scheduleId is always that of the latest notification.
	 */
	PendingIntent getContentIntent(Context context, String scheduleId) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(action);
		intent.putExtra("scheduleId", scheduleId);
		intent.putExtra(flag_action, flag_content);
		intent.setClass(context, AlarmReceiver.class);
		// 请求码区分点击与删除两个 PendingIntent
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, flag_content, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
	
	/**
	 * Request code 10 and flag_cancel make dismissing the notification run the cancel branch of
	 * onReceive for this scheduleId.
	 */
	PendingIntent getDeleteIntent(Context context, String scheduleId) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(action);
		intent.putExtra("scheduleId", scheduleId);
		intent.putExtra(flag_action, flag_cancel);
		intent.setClass(context, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, flag_cancel, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
	
	/**
	 * Opens the "data-db" database on first use and caches the session, so later calls in the same
	 * instance reuse it.
	 */
	AlarmDao getDao(Context context) {
		if(daoSession == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "data-db", null);
			SQLiteDatabase  db = helper.getWritableDatabase();
			DaoMaster daoMaster = new DaoMaster(db);
			daoSession = daoMaster.newSession();
		}
		return daoSession.getAlarmDao();
	}
	
	Alarm loadAlarm(Context context, String scheduleId) {
		Alarm alarm = getDao(context).queryBuilder()
				.where(AlarmDao.Properties.ScheduleId.eq(scheduleId))
				.unique();
		return alarm;
	}
	
	void deleteAlarm(Context context, Alarm alarm) {
		getDao(context).delete(alarm);
	}
	
	/**
	 * Plans without a start are skipped, since the overload calls start.getTime().
	 */
	public static void startAlarm(Context context, Plan data) {
		if(data.getStart() == null) {
			return;
		}
		
		startAlarm(
				context, 
				data.getPlanId(), 
				data.getStart(), 
				data.getEnd(), 
				data.getText());
	}

	/**
	 * setPackage limits delivery to this app. The work happens later in onReceive under flag_add,
	 * while the toast appears at send time. A null end is left out, and addAlarmInner reads it as
	 * -1.
	 */
	public static void startAlarm(Context context, String scheduleId, Date start, Date end, String text) {
		
		Intent intent = new Intent(AlarmReceiver.action);
		intent.setPackage(context.getPackageName());
		intent.putExtra("scheduleId", scheduleId);
		intent.putExtra(AlarmReceiver.flag_action, AlarmReceiver.flag_add);
		intent.putExtra("start", start.getTime());
		if(end != null) {
			intent.putExtra("end", end.getTime());
		}
		intent.putExtra("text", text);
		context.sendBroadcast(intent);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
		Toast.makeText(context, "备注提醒已经设置:"+sdf.format(start)+"。",Toast.LENGTH_LONG).show();
		
		Log.e("#schedule attention", "set alarm:" + sdf.format(start));
	}
	
	/**
	 * Sends flag_cancel, which removes the row, the pending alarm and the notification for this
	 * scheduleId.
	 */
	public static void stopAlarm(Context context, String scheduleId) {
		
		Intent intent = new Intent(AlarmReceiver.action);
		intent.setPackage(context.getPackageName());
		intent.putExtra("scheduleId", scheduleId);
		intent.putExtra(AlarmReceiver.flag_action, AlarmReceiver.flag_cancel);
		context.sendBroadcast(intent);

		Toast.makeText(context, "备注提醒已取消",Toast.LENGTH_LONG).show();
	}
	
}
