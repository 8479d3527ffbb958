/*
 * Edits the plan attached to one calendar schedule passed in the launching intent, sends it to the
 * server, then closes. onCreate binds views, wires listeners in setupUi, fills the shared date,
 * type and hour/minute fields from the schedule in initData, and then disables saving. A toggle
 * click, a time pick or an edit to the text turns saving back on. save turns the shared fields
 * into request strings and makes one update call. An empty text on an existing plan is handled by
 * deletePlan, anything else by updatePlan; both update the schedule store, post the schedule on
 * EventBus and finish after 500 ms.
 */
package com.fenvelin.worker.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.Stores;
import com.fenvelin.worker.data.api.CalendarApi;
import com.fenvelin.worker.data.bean.OrderBrief;
import com.fenvelin.worker.data.bean.Plan;
import com.fenvelin.worker.data.bean.Schedule;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.data.store.ScheduleStore;
import com.fenvelin.worker.recevier.AlarmReceiver;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RectDrawable;
import fenvelin.uikit.RoundDrawable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class EditScheuleActivity extends SuperActivity{

    // const
    static final int type_rest = 0;
    /**
     * type_rest and type_free are picked by the moon and sun toggles. type_work is set only for
     * WEDDING_DAY schedules; save then sends a null type, and SaveCallback.success leaves the
     * schedule type as it is.
     */
    static final int type_work = 1;
    static final int type_free = 2;

    // ui binding
    @BindView(R.id.text_cancel) TextView textCancel;
    @BindView(R.id.text_save) TextView textSave;

    @BindView(R.id.img_ring) ImageView imgRing;
    @BindView(R.id.button_ring) LinearLayout buttonRing;

    @BindView(R.id.img_sun) ImageView imgSun;
    @BindView(R.id.button_sun) LinearLayout buttonSun;

    @BindView(R.id.img_moon) ImageView imgMoon;
    @BindView(R.id.button_moon) LinearLayout buttonMoon;

    /**
     * Holds the sun and moon toggles and is hidden for wedding-day schedules, where the ring row
     * shows instead.
     */
    @BindView(R.id.span_sun_moon) FrameLayout spanSunMoon;

    @BindView(R.id.edit_text) EditText editText;

    @BindView(R.id.label_sun) TextView labelSun;
    @BindView(R.id.label_moon) TextView labelMoon;

    @BindView(R.id.text_start_time) TextView textStartTime;
    @BindView(R.id.button_start_time) LinearLayout buttonStartTime;

    @BindView(R.id.text_end_time) TextView textEndTime;
    @BindView(R.id.button_end_time) LinearLayout buttonEndTime;

    @BindView(R.id.span_time) LinearLayout spanTime;

    @BindView(R.id.text_wed) TextView textWed;

    @BindView(R.id.span_title) RelativeLayout spanTitle;

    // data binding
    Schedule schedule;
    /**
     * year, month and day come from the plan start or the schedule time; month is zero-based as in
     * Calendar.MONTH.
     */
    int year;
    int month;
    int day;
    int type;

    /**
     * -1 means not set. The time text then shows a placeholder, and save leaves that start or end
     * out of the request.
     */
    int startHour = -1; int startMinute = -1;
    int endHour = -1; int endMinute = -1;

    /**
     * Drives the enabled state and colour of the save text through syncSaveState.
     */
    boolean dataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_scheule);
        ButterKnife.bind(this);

        schedule = (Schedule) getIntent().getParcelableExtra("schedule");
        // Without a schedule nothing else can be filled, so the screen closes before setupUi or
        // initData touch it.
        if(schedule == null){
            finish();
            return;
        }

        setupUi();
        initData();
        // after initData, whose setText fires the watcher: save starts out disabled
        syncSaveState(false);
    }

    private void initData() {
        Plan plan = schedule.getPlan();
        // With no plan start, both hours stay -1 and the two time texts show the placeholder.
        if(plan == null || plan.getStart() == null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(schedule.getTime());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            syncStartTimeText();
            syncEndTimeText();
        }else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(plan.getStart());

            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            // setStartTime runs while the end is still -1, so it first copies the start into the
            // end. For a 09:30 start, the end becomes 09:30 and stays there unless the plan has an
            // end, which then overwrites it.
            setStartTime(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
            if(plan.getEnd() != null) {
                calendar.setTime(plan.getEnd());
                setEndTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            }
        }
        if(plan != null) {
            editText.setText(plan.getText());
        }

        // A wedding day shows the order's contact name and display time in place of the sun/moon
        // choice.
        if("WEDDING_DAY".equals(schedule.getType())){
            type = type_work;
            buttonRing.setVisibility(View.VISIBLE);
            spanSunMoon.setVisibility(View.GONE);
            OrderBrief orderBrief = schedule.getOrderBrief();
            textWed.setText(orderBrief.getContactName()+"的婚礼-"+orderBrief.getDisplayTime());
        }else{
            buttonRing.setVisibility(View.GONE);
            spanSunMoon.setVisibility(View.VISIBLE);
            // REST_DAY selects the moon (type_rest); any other type selects the sun (type_free).
            // toggle is called directly here, so the save state does not change.
            if("REST_DAY".equals(schedule.getType())){
                toggle(R.id.button_moon);
            }else{
                toggle(R.id.button_sun);
            }
        }
    }

    private void setupUi() {
        RectDrawable bg = new RectDrawable();
        bg.setFillColor(0xFFFFFFFF);
        bg.setStrokeBottom(1, 0xFFDDDDDD);
        spanTitle.setBackgroundDrawable(bg);

        buttonRing.setBackgroundDrawable(makeWhiteRoundBg());
        spanSunMoon.setBackgroundDrawable(makeWhiteRoundBg());
        editText.setBackgroundDrawable(makeWhiteRoundBg());
        spanTime.setBackgroundDrawable(makeWhiteRoundBg());

        imgRing.setBackgroundDrawable(makeIcoCheckedBg());

        // Shared by the sun and moon buttons: it switches type by the clicked view id and marks
        // the data as changed.
        View.OnClickListener onToggleClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(v.getId());
                syncSaveState(true);
            }
        };
        buttonSun.setOnClickListener(onToggleClick);
        buttonMoon.setOnClickListener(onToggleClick);

        buttonStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time picker opens only once the text field has content; otherwise focus
                // moves to the text field.
                if(editText.getText().toString().isEmpty()){
                    editText.requestFocus();
                }else {
                    showDialog(dialog_start_time);
                }
            }
        });
        buttonEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editText.getText().toString().isEmpty()){
                    editText.requestFocus();
                }else {
                    showDialog(dialog_end_time);
                }
            }
        });

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            // Snapshot of the content before each change, so a setText with identical text does
            // not enable saving.
            String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                text = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String now = s.toString();
                if(!now.equals(text)){
                    syncSaveState(true);
                }
            }
        });

        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the progress indicator and the request start.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                save();
            }
        });
    }

    private void save() {
        progress.get().show();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The date parameter is formatted from the schedule time, not from the year/month/day
        // fields.
        String date = sdf.format(schedule.getTime());

        String type = null;

        if(this.type == type_rest){
            type = "REST";
        }else if(this.type == type_free){
            type = "FREE";
        }

        String text = editText.getText().toString();
        String planId = schedule.getPlan() == null ? null : schedule.getPlan().getPlanId();

        String start = null;
        String end = null;

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starts from the current time with seconds zeroed, then replaces the date. Hour and
        // minute are set only for times that exist, so a 09:05 start formats as "yyyy-MM-dd
        // 09:05:00".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND,0);
        calendar.set(year,month,day);

        if(startHour >= 0 && startMinute >= 0){
            calendar.set(Calendar.HOUR_OF_DAY,startHour);
            calendar.set(Calendar.MINUTE,startMinute);
            start = sdf.format(calendar.getTime());
        }

        // Reuses the same calendar and overwrites only the hour and minute, so start and end
        // always share one date.
        if(endHour >= 0 && endMinute >= 0){
            calendar.set(Calendar.HOUR_OF_DAY,endHour);
            calendar.set(Calendar.MINUTE,endMinute);

            end = sdf.format(calendar.getTime());
        }

        Observable<Result<Plan>> observable;

        SaveCallback callback;

        // The same update request is sent in both cases; only the success handling differs. Empty
        // text with no plan id takes the update path.
        if(text.isEmpty() && planId != null){
            // 删除
            callback = deletePlan;
        }else{
            callback = updatePlan;
        }

        observable = Server.getService(CalendarApi.class).update(date,type,text,start,end,planId);
        callback.accept(observable);
    }

    /**
     * Stops the alarm keyed by the old plan id, then drops the plan from the schedule before
     * storing and broadcasting it.
     */
    final SaveCallback deletePlan = new SaveCallback(self) {
        @Override
        public void success(Plan data) {
            super.success(data);
            Plan plan = schedule.getPlan();
            if(plan != null && plan.getPlanId() != null){
                AlarmReceiver.stopAlarm(EditScheuleActivity.this,plan.getPlanId());
            }
            schedule.setPlan(null);
            Stores.getStore(ScheduleStore.class).update(schedule);
            EventBus.getDefault().post(schedule);
            dilayFinish(500);
        }
    };

    /**
     * Replaces the plan with the one the server returned. An alarm is started only when that plan
     * has an id.
     */
    final SaveCallback updatePlan = new SaveCallback(self) {
        @Override
        public void success(Plan data) {
            super.success(data);
            schedule.setPlan(data);

            Stores.getStore(ScheduleStore.class).update(schedule);

            EventBus.getDefault().post(schedule);

            if(data != null && data.getPlanId() != null) {
                AlarmReceiver.startAlarm(EditScheuleActivity.this,data);
            }

            dilayFinish(500);
        }
    };

    /**
     * Records the flag and then applies it to the save text.
     */
    private void syncSaveState(boolean changed) {
        dataChanged = changed;
        syncSaveState();
    }

    private void syncSaveState() {
        textSave.setEnabled(dataChanged);
        textSave.setTextColor(dataChanged ? 0xFF52BE7F : 0xFF9B9B9B);
    }

    @NonNull
    private RoundDrawable makeWhiteRoundBg() {
        RoundDrawable wb = new RoundDrawable();
        wb.setFillColor(0xFFFFFFFF);
        wb.setRadius(DimenUtil.dp2px(4));
        return wb;
    }

    /**
     * Any id other than button_sun selects the moon and type_rest.
     */
    private void toggle(int btnId) {
        if(btnId == R.id.button_sun){
            type = type_free;
            check(imgSun,labelSun);
            uncheck(imgMoon,labelMoon);
            imgSun.setImageResource(R.mipmap.ic_sun_checked);
            imgMoon.setImageResource(R.mipmap.ic_moon_normal);
        }else{
            type = type_rest;
            uncheck(imgSun,labelSun);
            check(imgMoon,labelMoon);
            imgSun.setImageResource(R.mipmap.ic_sun_normal);
            imgMoon.setImageResource(R.mipmap.ic_moon_checked);
        }
    }

    /**
     * Only the label colour changes; the image is swapped in toggle.
     */
    private void uncheck(ImageView img,TextView label){
        label.setTextColor(0xFFBDBDBD);
    }

    private void check(ImageView img,TextView label){
        label.setTextColor(0xFF52BE7F);
    }

    @NonNull
    private RoundDrawable makeIcoCheckedBg() {
        RoundDrawable checked = new RoundDrawable();
        checked.setFillColor(0x00000000);
        checked.setStroke(1, 0xFF52BE7F);
        return checked;
    }

    @NonNull
    private RoundDrawable makeIcoUncheckedBg() {
        RoundDrawable checked = new RoundDrawable();
        checked.setFillColor(0x00000000);
        checked.setStroke(1, 0xFFBDBDBD);
        return checked;
    }

    /**
     * Keeps the end from falling before the start by pulling the end up. With the end at 10:00, a
     * new start of 11:15 moves the end to 11:15.
     */
    private void setStartTime(int hour,int min){
        startHour = hour;
        startMinute = min;
        if(endHour < startHour || (endHour == startHour && endMinute < startMinute)){
            setEndTime(startHour,startMinute);
        }
        syncStartTimeText();
    }

    /**
     * Pulls the start down when it is unset or later than the new end. With the start at 14:00, an
     * end of 13:30 calls setStartTime(13,30); start and end are then equal, so setStartTime's
     * check fails and the mutual calls stop.
     */
    private void setEndTime(int hour,int min){
        endHour = hour;
        endMinute = min;
        if((startHour < 0 || startMinute < 0) || (startHour > endHour || (startHour == endHour && startMinute > endMinute))){
            setStartTime(endHour,endMinute);
        }
        syncEndTimeText();
    }

    private void syncStartTimeText() {
        if(startHour >= 0 && startMinute >= 0){
            textStartTime.setTextColor(0xFF000000);
            // Adds 1 to the zero-based month, so month 0 shows as 01. The date part always comes
            // from the shared fields.
            String timeText = String.format("%d-%02d-%02d %02d:%02d",year,month+1,day,startHour,startMinute);
            textStartTime.setText(timeText);
        }else{
            textStartTime.setText("点击设置");
            textStartTime.setTextColor(0xFF9B9B9B);
        }
    }

    private void syncEndTimeText() {
        if(endHour >= 0 && endMinute >= 0){
            textEndTime.setTextColor(0xFF000000);
            String timeText = String.format("%d-%02d-%02d %02d:%02d",year,month+1,day,endHour,endMinute);
            textEndTime.setText(timeText);
        }else{
            textEndTime.setText("点击设置");
            textEndTime.setTextColor(0xFF9B9B9B);
        }
    }

    // 时间选择的回调
    final TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            setStartTime(hourOfDay, minute);
            syncSaveState(true);
        }
    };

    final TimePickerDialog.OnTimeSetListener endTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            setEndTime(hourOfDay, minute);
            syncSaveState(true);
        }
    };

    static final int dialog_start_time = 0;
    static final int dialog_end_time = 1;

    @Override
    protected Dialog onCreateDialog(int id,Bundle args){
        Dialog dialog;
        switch (id){
            case dialog_start_time:
                // An unset hour (-1) opens the picker at 1 and an unset minute at 0. The last
                // argument selects 12-hour mode. Activity-managed dialogs are created once and
                // then reused, so these initial values are read only the first time each dialog
                // opens.
                dialog = new TimePickerDialog(this,startTimeSetListener, Math.max(startHour,1), Math.max(0,startMinute),false);
                break;
            case dialog_end_time:
                dialog = new TimePickerDialog(this,endTimeSetListener, Math.max(endHour,1), Math.max(endMinute,0),false);
                break;
            default:
                dialog = super.onCreateDialog(id,args);
        }
        return dialog;
    }

    private void dilayFinish(int time){
        // Posts finish on a Handler for the current thread, so the screen closes after the given
        // number of milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },time);
    }

    // 提交回调
    abstract class SaveCallback extends AutoCallback<Plan> {

        protected SaveCallback(Context context) {
            super(context);
        }

        @Override
        public void completed() {
            // Hides the progress indicator that save shows, whatever the result.
            progress.get().hide();
        }

        @Override
        public void success(Plan data) {
            Toast.makeText(getApplicationContext(),"保存成功",Toast.LENGTH_LONG).show();
            // For non-wedding schedules, writes the chosen type back: rest becomes REST_DAY and
            // free becomes WORKING_DAY. deletePlan and updatePlan call this first, so the stored
            // schedule has the new type.
            if(type != type_work){
                schedule.setType(type == type_rest ? "REST_DAY" : "WORKING_DAY");
            }
        }

        @Override
        public void error(Throwable t) {
            Toast.makeText(getApplicationContext(),"保存失败,请检查网络",Toast.LENGTH_LONG).show();
        }

        @Override
        public void faild(String code, String message) {
            // A null message from the server is replaced with a default notice.
            String msg = message == null ? "服务正在维护，请稍后再试" : message;
            Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
        }
    }
}
