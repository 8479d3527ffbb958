/*
 * Builds a plan the way the app's JSON converter reads it from the server, then schedules its
 * reminder with the clock a minute ahead of the plan's start. It checks three things: the reminder
 * row lands in the greenDAO database, the AlarmManager trigger sits exactly at the plan's start,
 * and the notification appears only once the clock reaches that start. The clock is moved through
 * SystemClock, and after each move the main looper is idled so that alarms now due get delivered.
 */
package com.fenvelin.worker.schedule;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.fenvelin.worker.data.Alarm;
import com.fenvelin.worker.data.AlarmDao;
import com.fenvelin.worker.data.DaoMaster;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.bean.Plan;
import com.fenvelin.worker.recevier.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A plan's reminder: stored with greenDAO, set on the AlarmManager, and shown as a notification
 * when the clock reaches the plan's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void alarmForAPlanIsStoredAndNotifiesAtItsTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a plan an hour from now, to the minute, as the server returns it
        long start = (System.currentTimeMillis() / 60000 + 60) * 60000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String json = "{\"planId\":\"p7\",\"text\":\"接新娘\",\"start\":\"" + format.format(new Date(start))
                + "\",\"end\":\"" + format.format(new Date(start + 30 * 60000)) + "\"}";
        Plan plan = (Plan) Server.getGsonConverter().fromBody(new TypedByteArray("application/json", json.getBytes("UTF-8")), Plan.class);

        // the alarm clock runs on Robolectric's clock, set to a minute before the plan
        ShadowAlarmManager.setAutoSchedule(true);
        SystemClock.setCurrentTimeMillis(start - 60000);
        AlarmReceiver.startAlarm(app, plan);
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the row back through a fresh session on the app's data-db file, matched on the
        // plan id; unique() expects at most one such row.
        Alarm alarm = new DaoMaster(new DaoMaster.DevOpenHelper(app, "data-db", null).getReadableDatabase())
                .newSession().getAlarmDao().queryBuilder().where(AlarmDao.Properties.ScheduleId.eq("p7")).unique();
        assertEquals("接新娘", alarm.getText());
        assertEquals(start, alarm.getStart().getTime());
        assertEquals(start + 30 * 60000, alarm.getEnd().getTime());
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(start, shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A second short of the trigger, idling must deliver nothing yet.
        SystemClock.setCurrentTimeMillis(start - 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        SystemClock.setCurrentTimeMillis(start);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("档期备注提醒", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("接新娘", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
