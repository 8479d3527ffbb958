/*
 * Edits one day's schedule entry and sends the change to the server: a note text, a free or rest
 * choice (or a fixed wedding entry), and an optional start and end time. onCreate reads the
 * Schedule from the intent, setupUi attaches backgrounds and listeners, then initData fills the
 * fields from the schedule and its plan. User edits land in shared fields (date parts, start and
 * end hour and minute, type, dataChanged), which save turns into strings for
 * CalendarService.update. One of two SaveCallback instances then updates the schedule, the local
 * store, EventBus subscribers and the alarm, and closes the screen after a delay.
 */
package com.fenvelin.worker;

import android.app.Dialog;
import android.app.TimePickerDialog;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.fenvelin.old.BaseApp;
import com.fenvelin.worker.recevier.AlarmReceiver;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import fenvelin.app.base.BaseActivity;
import fenvelin.data.Server;
import fenvelin.data.Stores;
import fenvelin.data.bean.OrderBrief;
import fenvelin.data.bean.Plan;
import fenvelin.data.bean.Schedule;
import fenvelin.data.result.Result;
import fenvelin.data.service.CalendarService;
import fenvelin.data.store.ScheduleStore;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RectDrawable;
import fenvelin.uikit.RoundDrawable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class EditScheuleActivity extends BaseActivity {

    @Bind(R.id.text_cancel)
    TextView textCancel;
    @Bind(R.id.text_save)
    TextView textSave;

    @Bind(R.id.img_ring)
    ImageView imgRing;
    @Bind(R.id.button_ring)
    LinearLayout buttonRing;
    @Bind(R.id.img_sun)
    ImageView imgSun;
    @Bind(R.id.button_sun)
    LinearLayout buttonSun;
    @Bind(R.id.img_moon)
    ImageView imgMoon;
    @Bind(R.id.button_moon)
    LinearLayout buttonMoon;
    @Bind(R.id.span_sun_moon)
    FrameLayout spanSunMoon;
    @Bind(R.id.edit_text)
    EditText editText;

    @Bind(R.id.label_sun)
    TextView labelSun;
    @Bind(R.id.label_moon)
    TextView labelMoon;

    @Bind(R.id.text_start_time)
    TextView textStartTime;
    @Bind(R.id.button_start_time)
    LinearLayout buttonStartTime;
    @Bind(R.id.text_end_time)
    TextView textEndTime;
    @Bind(R.id.button_end_time)
    LinearLayout buttonEndTime;
    @Bind(R.id.span_time)
    LinearLayout spanTime;
    @Bind(R.id.text_wed)
    TextView textWed;

    @Bind(R.id.span_title)
    RelativeLayout spanTitle;

    /**
     * Only the sun and moon toggle picks type_free or type_rest. type_work is set just for
     * WEDDING_DAY entries, and save sends a null type for it.
     */
    static final int type_rest = 0;
    static final int type_work = 1;
    static final int type_free = 2;

    /**
     * Ids passed to showDialog and resolved in onCreateDialog.
     */
    static final int dialog_start_time = 0;
    static final int dialog_end_time = 1;

    /**
     * month stays zero-based as Calendar returns it; 1 is added only for display.
     */
    int year, month, day;
    /**
     * -1 marks an unset time. save and both text syncs skip any time with a negative part.
     */
    int startHour = -1, startMinute = -1;
    int endHour = -1, endMinute = -1;
    int type;
    /**
     * Mirrors whether the save button is enabled; see syncSaveState.
     */
    boolean dataChanged = false;

    /**
     * Required input. initData and save dereference it, and the callbacks replace its plan and
     * type in place.
     */
    Schedule schedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_scheule);
        ButterKnife.bind(this);

        // With no schedule extra, the activity finishes at once and never reaches setupUi or
        // initData.
        schedule = getIntent().getParcelableExtra("schedule");
        if (schedule == null) {
            finish();
        } else {
            setupUi();
            initData();
        }
    }

    /**
     * The date comes from the plan's start when there is one, otherwise from the schedule's own
     * time; only the first case sets times. Start must be applied before end. For a 9:00–17:30
     * plan, setStartTime(9, 0) sees endHour -1, so it copies 9:00 into the end. setEndTime(17, 30)
     * then overwrites that, and start stays 9:00 because 9 < 17.
     */
    private void initData() {
        Plan plan = schedule.getPlan();
        if (plan != null && plan.getStart() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(plan.getStart());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            setStartTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            if (plan.getEnd() != null) {
                calendar.setTime(plan.getEnd());
                setEndTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(schedule.getTime());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            syncStartTimeText();
            syncEndTimeText();
        }

        // A plan without a start can still carry text.
        if (plan != null)
            editText.setText(plan.getText());

        // Wedding entries hide the sun and moon choice and show only the ring row. The wedding
        // line is the order's contact name and display time joined by a fixed label.
        if ("WEDDING_DAY".equals(schedule.getType())) {
            type = type_work;
            buttonRing.setVisibility(View.VISIBLE);
            spanSunMoon.setVisibility(View.GONE);
            OrderBrief orderBrief = schedule.getOrderBrief();
            textWed.setText(orderBrief.getContactName() + "的婚礼-" + orderBrief.getDisplayTime());
        } else {
            buttonRing.setVisibility(View.GONE);
            spanSunMoon.setVisibility(View.VISIBLE);
            // Any type other than REST_DAY, including null, selects the sun (free).
            if ("REST_DAY".equals(schedule.getType())) {
                toggle(R.id.button_moon);
            } else {
                toggle(R.id.button_sun);
            }
        }
    }

    private void setupUi() {
        final RectDrawable stroke = new RectDrawable();
        stroke.setFillColor(0xFFFFFFFF);
        stroke.setStrokeBottom(1, 0xFFDDDDDD);
        spanTitle.setBackgroundDrawable(stroke);

        buttonRing.setBackgroundDrawable(makeWhiteRoundBg());
        spanSunMoon.setBackgroundDrawable(makeWhiteRoundBg());
        editText.setBackgroundDrawable(makeWhiteRoundBg());
        spanTime.setBackgroundDrawable(makeWhiteRoundBg());

        imgRing.setBackgroundDrawable(makeIcoCheckedBg());

        // Shared by both sun and moon rows: the clicked view's id picks the type, then save
        // becomes enabled.
        View.OnClickListener toggleClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(v.getId());
                syncSaveState(true);
            }
        };
        buttonSun.setOnClickListener(toggleClick);
        buttonMoon.setOnClickListener(toggleClick);
        buttonStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time pickers open only once the note text is non-empty. Otherwise focus moves to
                // the text field.
                if (editText.getText().toString().isEmpty()) {
                    editText.requestFocus();
                    return;
                }
                showDialog(dialog_start_time);
            }
        });
        buttonEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().isEmpty()) {
                    editText.requestFocus();
                    return;
                }
                showDialog(dialog_end_time);
            }
        });
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            // Holds the content before each edit. afterTextChanged compares against it, so an edit
            // that leaves the text unchanged does not enable save.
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
                if (!s.toString().equals(text)) {
                    syncSaveState(true);
                }
            }
        });
        // Save starts disabled until a toggle, text edit or time pick marks data as changed.
        syncSaveState(false);
        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the request starts.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                save();
            }
        });
    }

    /**
     * Turns the screen state into request arguments and picks the callback. type_rest sends
     * "REST", type_free sends "FREE", and type_work sends null. The note text is always sent, and
     * planId is null for a schedule without a plan.
     */
    private void save() {
        progress.get().show();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(schedule.getTime());
        String type = null;
        if (this.type == type_rest) {
            type = "REST";
        } else if (this.type == type_free) {
            type = "FREE";
        }
        String text = editText.getText().toString();
        String planId = schedule.getPlan() == null ? null : schedule.getPlan().getPlanId();

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String start = null;
        String end = null;
        Calendar calendar = Calendar.getInstance();
        // The calendar starts at the current moment; seconds are zeroed, then the date replaces
        // today's. Hour and minute are written only for a set time. A start of 9:05 formats as
        // "yyyy-MM-dd 09:05:00". The end reuses the same calendar and date, overwriting only the
        // hour and minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(year, month, day);
        if (startHour >= 0 && startMinute >= 0) {
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, startMinute);
            start = sdf1.format(calendar.getTime());
        }
        if (endHour >= 0 && endMinute >= 0) {
            calendar.set(Calendar.HOUR_OF_DAY, endHour);
            calendar.set(Calendar.MINUTE, endMinute);
            end = sdf1.format(calendar.getTime());
        }

        String token = BaseApp.getInstance().getToken();
        // clearing the text of an existing plan deletes that plan
        Server.getService(CalendarService.class).update(token, date, type, text, start, end, planId)
                .enqueue(text.isEmpty() && planId != null ? deletePlan : updatePlan);
    }

    /**
     * Stores the flag, then applies it to the button.
     */
    private void syncSaveState(boolean dataChanged) {
        this.dataChanged = dataChanged;
        syncSaveState();
    }

    private void syncSaveState() {
        textSave.setEnabled(dataChanged);
        textSave.setTextColor(dataChanged ? 0xFF52BE7F : 0xFF9b9b9b);
    }

    @NonNull
    private RoundDrawable makeWhiteRoundBg() {
        RoundDrawable drawable = new RoundDrawable();
        drawable.setFillColor(0xFFFFFFFF);
        drawable.setRadius(DimenUtil.dp2px(4));
        return drawable;
    }

    /**
     * Any id other than button_sun selects rest, which is why initData passes button_moon for
     * REST_DAY.
     */
    private void toggle(int id) {
        if (id == R.id.button_sun) {
            type = type_free;
            check(imgSun, labelSun);
            uncheck(imgMoon, labelMoon);
            imgSun.setImageResource(R.mipmap.ic_sun_checked);
            imgMoon.setImageResource(R.mipmap.ic_moon_normal);
        } else {
            type = type_rest;
            uncheck(imgSun, labelSun);
            check(imgMoon, labelMoon);
            imgSun.setImageResource(R.mipmap.ic_sun_normal);
            imgMoon.setImageResource(R.mipmap.ic_moon_checked);
        }
    }

    /**
     * Only the label colour changes; toggle swaps the icon images itself.
     */
    private void uncheck(ImageView img, TextView label) {
        label.setTextColor(0xFFBDBDBD);
    }

    /**
     * Only the label turns green; the image argument is not touched.
     */
    private void check(ImageView img, TextView label) {
        label.setTextColor(0xFF52BE7F);
    }

    @NonNull
    private RoundDrawable makeIcoCheckedBg() {
        RoundDrawable drawable;
        drawable = new RoundDrawable();
        drawable.setFillColor(0x00);
        drawable.setStroke(1, 0xFF52BE7F);
        return drawable;
    }

    @NonNull
    private RoundDrawable makeIcoUncheckedBg() {
        RoundDrawable drawable;
        drawable = new RoundDrawable();
        drawable.setFillColor(0x00);
        drawable.setStroke(1, 0xFFBDBDBD);
        return drawable;
    }

    /**
     * Keeps end no earlier than start by pulling the end up. With end 10:00, a start of 11:15
     * moves the end to 11:15. An unset end (-1) is always below, so it copies the start.
     */
    private void setStartTime(int hourOfDay, int minute) {
        startHour = hourOfDay;
        startMinute = minute;
        if (endHour < startHour || endHour == startHour && endMinute < startMinute) {
            setEndTime(startHour, startMinute);
        }
        syncStartTimeText();
    }

    /**
     * Fills an unset start from the end, or pulls a later start down to the end: start unset and
     * end 18:00 gives start 18:00. The mutual calls stop after one step because both times are
     * then equal.
     */
    private void setEndTime(int hourOfDay, int minute) {
        endHour = hourOfDay;
        endMinute = minute;
        if (startHour < 0 || startMinute < 0 || startHour > endHour || startHour == endHour && startMinute > endMinute) {
            setStartTime(endHour, endMinute);
        }
        syncEndTimeText();
    }

    private void syncStartTimeText() {
        if (startHour >= 0 && startMinute >= 0) {
            textStartTime.setTextColor(0xFF000000);
            // Month 2, day 5 at 9:07 renders as "-03-05 09:07" after the year.
            String format = String.format("%d-%02d-%02d %02d:%02d", year, (month + 1), day, startHour, startMinute);
            textStartTime.setText(format);

        } else {
            // Grey placeholder shown while the start time is unset.
            textStartTime.setText("点击设置");
            textStartTime.setTextColor(0xFF9b9b9b);
        }
    }

    private void syncEndTimeText() {
        if (endHour >= 0 && endMinute >= 0) {
            textEndTime.setTextColor(0xFF000000);
            String format = String.format("%d-%02d-%02d %02d:%02d", year, (month + 1), day, endHour, endMinute);
            textEndTime.setText(format);
        } else {
            textEndTime.setText("点击设置");
            textEndTime.setTextColor(0xFF9b9b9b);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch (id) {
            case dialog_start_time:
                dialog = new TimePickerDialog(this, startTimeSetListener, Math.max(startHour, 1), Math.max(0, startMinute), false);
                break;
            case dialog_end_time:
                dialog = new TimePickerDialog(this, endTimeSetListener, Math.max(endHour, 1), Math.max(endMinute, 0), false);
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }

    /**
     * A picked start may also move the end (see setStartTime); either way the edit enables save.
     */
    final TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            setStartTime(hourOfDay, minute);
            syncSaveState(true);
        }
    };

    /**
     * A picked end may also move or fill the start (see setEndTime).
     */
    final TimePickerDialog.OnTimeSetListener endTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            setEndTime(hourOfDay, minute);
            syncSaveState(true);
        }
    };

    /**
     * Handles the create or update reply, whose body carries the saved plan.
     */
    final SaveCallback updatePlan = new SaveCallback() {

        @Override
        public void onResponse(Response<Result<Plan>> response, Retrofit retrofit) {
            progress.get().hide();
            // Transport-level failure gets a fixed toast. A reply that arrives but reports failure
            // shows the server's own description.
            if (!response.isSuccess()) {
                Toast.makeText(getApplicationContext(), "服务正在维护，请稍后再试", Toast.LENGTH_LONG).show();
            } else if (!response.body().success()) {
                Toast.makeText(getApplicationContext(), response.body().getDesc(), Toast.LENGTH_LONG).show();
            } else {
                // The base call shows the success toast and updates the schedule type before the
                // new plan is stored and broadcast.
                super.onResponse(response, retrofit);
                Plan plan = response.body().getData();
                schedule.setPlan(plan);
                Stores.getStore(ScheduleStore.class).update(schedule);
                EventBus.getDefault().post(schedule);
                // An alarm is scheduled only for a returned plan with an id.
                if (plan != null && plan.getPlanId() != null) {
                    AlarmReceiver.startAlarm(EditScheuleActivity.this, plan);
                }
                // Closes the screen after 500 ms.
                dilayFinish(500);
            }
        }
    };

    /**
     * Handles the reply when cleared text deletes an existing plan.
     */
    final SaveCallback deletePlan = new SaveCallback() {

        @Override
        public void onResponse(Response<Result<Plan>> response, Retrofit retrofit) {
            progress.get().hide();
            if (!response.isSuccess()) {
                Toast.makeText(getApplicationContext(), "服务正在维护，请稍后再试", Toast.LENGTH_LONG).show();
            } else if (!response.body().success()) {
                Toast.makeText(getApplicationContext(), response.body().getDesc(), Toast.LENGTH_LONG).show();
            } else {
                super.onResponse(response, retrofit);
                // The alarm is stopped using the old plan's id, so this has to happen before the
                // plan is cleared.
                Plan plan = schedule.getPlan();
                if (plan != null && plan.getPlanId() != null)
                    AlarmReceiver.stopAlarm(EditScheuleActivity.this, plan.getPlanId());
                schedule.setPlan(null);

                Stores.getStore(ScheduleStore.class).update(schedule);
                EventBus.getDefault().post(schedule);
                dilayFinish(500);
            }
        }
    };

    /**
     * Shared network-failure handling plus the success steps both callbacks run through super. It
     * reads the activity's type field at reply time.
     */
    abstract class SaveCallback implements Callback<Result<Plan>> {

        @Override
        public void onFailure(Throwable t) {
            progress.get().hide();
            Toast.makeText(getApplicationContext(), "保存失败,请检查网络", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResponse(Response<Result<Plan>> response, Retrofit retrofit) {
            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
            // Wedding entries keep their type. Rest maps to "REST_DAY", and free maps to
            // "WORKING_DAY".
            if (type != type_work)
                schedule.setType(type == type_rest ? "REST_DAY" : "WORKING_DAY");
        }
    }

    ;

    /**
     * The Handler binds to the calling thread's Looper, and finish runs after the given
     * milliseconds.
     */
    private void dilayFinish(int time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, time);
    }

    @Override
    protected void onPause() {
        // Forwards pause and resume to the MobclickAgent and JPushInterface SDKs alongside the
        // base lifecycle.
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }
}
