/*
 * Lets the user mark rest days in one month on a calendar grid and sends the chosen days to the
 * server. MyMonthProvider supplies Cell objects to the CalendarView and handles taps on them.
 * MyAdapter mirrors the selected days as a sorted row of chips below the grid. The two must change
 * together, so a tap on either side updates both the cell state and the adapter. On creation, the
 * month's cached schedules preselect rest days and disable wedding days. Saving joins the
 * adapter's days into one comma-separated list and calls the rest-day service; on success it
 * clears that month's cache and sets RESULT_OK.
 */
package com.fenvelin.worker;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Layout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.fenvelin.old.BaseApp;
import com.fenvelin.worker.dialog.SelectDateRangeHelper;
import com.fenvelin.worker.provider.CalendarHelper;
import com.fenvelin.worker.provider.MonthProvider;
import com.fenvelin.worker.widget.calendar.CalendarView;
import com.fenvelin.worker.widget.calendar.CellInfo;
import com.fenvelin.worker.widget.calendar.OnTouchActionListener;
import com.umeng.analytics.MobclickAgent;

import fenvelin.app.base.BaseActivity;
import fenvelin.data.Server;
import fenvelin.data.Stores;
import fenvelin.data.bean.Schedule;
import fenvelin.data.result.Result;
import fenvelin.data.service.CalendarService;
import fenvelin.data.store.ScheduleStore;
import fenvelin.dialogkit.NorDialog;
import fenvelin.dialogkit.StyleDialog;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class RestDayModifyActivity extends BaseActivity {

    MyMonthProvider provider;
    @Bind({R.id.text_cancel})
    TextView textCancel;
    /**
     * Used as a Calendar month index starting at 0; both the label and the save request add 1.
     */
    int year;
    int month;
    @Bind({R.id.text_save})
    TextView textSave;
    @Bind({R.id.text_month})
    TextView textMonth;
    @Bind({R.id.calendar_view})
    CalendarView calendarView;
    @Bind({R.id.flow_layout})
    RecyclerView flowLayout;
    @Bind({R.id.img_edit})
    ImageView imgEdit;
    MyAdapter adapter;
    /**
     * One drawable shared by every chip background; its bounds come from the calendar cell size in
     * onCellSizeChanged.
     */
    RoundDrawable selectedDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_day_modify);
        ButterKnife.bind(this);

        final Intent intent = getIntent();
        year = intent.getIntExtra("year", CalendarHelper.yearNow());
        month = intent.getIntExtra("month", CalendarHelper.monthNow());

        selectedDrawable = new RoundDrawable();
        selectedDrawable.setRadius(DimenUtil.dp2px(4));
        selectedDrawable.setFillColor(0xFFFFFFFF);

        provider = new MyMonthProvider(year, month);
        calendarView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        calendarView.setProvider(provider);
        // The same provider serves the cells and receives the touches, so taps act on the cells it
        // returned.
        calendarView.setOnTouchActionListener(provider);
        calendarView.postInvalidate();
        // Runs only once, after the first layout, because it removes itself; it then fixes the
        // view height to weeks times cell size, e.g. 5 weeks of 60 px cells give 300 px.
        calendarView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                calendarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (provider.getWeeks() * calendarView.getCellSize())));
            }
        });
        flowLayout.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));
        adapter = new MyAdapter();
        flowLayout.setAdapter(adapter);
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // start and end are read when the icon is tapped, after onCreate has set them
                // below, so the range dialog gets the shown month.
                final SelectDateRangeHelper selectDateRangeHelper = new SelectDateRangeHelper(view.getContext(), start, end);
                selectDateRangeHelper.show(new StyleDialog.OnClickListener() {
                    @Override
                    public void onClick(StyleDialog dialog, View v) {
                        dialog.dismiss();
                        // Dates picked in the dialog are added to the existing selection; nothing
                        // is cleared first.
                        setRestDates(selectDateRangeHelper.getSelectedDates());
                    }
                });
            }
        });
        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        // start is day 1 of the shown month and end is day 1 of the next; for month index 11, add
        // rolls end over to index 0 of the next year.
        final Calendar calendar = CalendarKeeper.getOne();
        calendar.set(year, month, 1);
        start = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
        end = calendar.getTime();

        // Month index 0 shows as year.1.
        textMonth.setText(year + "." + (month + 1));
        // Only cached schedules are read, so with no cache entry the grid starts with no rest
        // days.
        final List<Schedule> scheduleList = Stores.getStore(ScheduleStore.class).fromCache(year, month);
        if(scheduleList != null) {
            for (Schedule schedule : scheduleList) {
                calendar.setTime(schedule.getTime());
                final int day = calendar.get(Calendar.DATE);
                final Cell cell = (Cell) provider.getCellByDay(day);
                // Cells outside the month report disabled and are skipped, as are days already
                // disabled by a wedding day.
                if (cell != null && !cell.isDisabled()) {
                    // Rest days become selected and get a chip; wedding days become disabled, so
                    // taps cannot toggle them.
                    if ("REST_DAY".equals(schedule.getType())) {
                        adapter.add(day);
                        cell.setState(state_selected);
                    } else if ("WEDDING_DAY".equals(schedule.getType())) {
                        cell.setState(state_disabled);
                    }
                }
            }
        }
    }

    private void save() {
        // The progress dialog shown here is dismissed in both onResponse and onFailure.
        progress.get().show();
        final StringBuilder sb = new StringBuilder();
        // The adapter list is ascending, so walking it from the end sends days in descending
        // order: 3, 10, 21 give "21,10,3". With no days the string is empty.
        for(int i = adapter.cells.size() - 1; i >= 0; --i) {
            final int day = adapter.cells.get(i);
            sb.append(String.valueOf(day));
            if(i > 0) {
                sb.append(",");
            }
        }
        final String token = BaseApp.getInstance().getToken();
        final CalendarService service = Server.getService(CalendarService.class);
        // month + 1 turns the 0-based index into the month number, so index 0 is sent as 1.
        final Call<Result<Void>> call = service.setRest(token, year, month + 1, sb.toString());
        call.enqueue(new Callback<Result<Void>>() {

            @Override
            public void onResponse(Response<Result<Void>> response, Retrofit retrofit) {
                ((NorDialog) progress.get()).dismiss();
                // A failed HTTP status and a body flagged as failed are reported separately. Only
                // a fully successful reply drops the cache and sets RESULT_OK, and the screen
                // stays open in every case.
                if (!response.isSuccess()) {
                    Toast.makeText(RestDayModifyActivity.this, "服务正在维护，请稍后再试", Toast.LENGTH_LONG).show();
                } else {
                    if (!response.body().success()) {
                        Toast.makeText(RestDayModifyActivity.this, response.body().getDesc(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(RestDayModifyActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                        updateSchedules();
                        setResult(RESULT_OK);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ((NorDialog) progress.get()).dismiss();
                Toast.makeText(RestDayModifyActivity.this, "保存失败，请检查网络", Toast.LENGTH_LONG).show();
            }

        });
    }

    private void updateSchedules() {
        final ScheduleStore store = Stores.getStore(ScheduleStore.class);
        // Drops the cached schedules for this year and month, so the list preloaded in onCreate is
        // not read back from the cache.
        store.clearCache(year, month);
    }

    Date start, end;

    /**
     * Each date is reduced to its day of month; disabled cells and days with no cell are skipped,
     * and the adapter ignores days already listed.
     */
    void setRestDates(List<Date> dates) {
        final Calendar calendar = CalendarKeeper.getOne();
        for(Date date : dates) {
            calendar.setTime(date);
            final int day = calendar.get(Calendar.DATE);
            final Cell cell = (Cell) provider.getCellByDay(day);
            if(cell != null && !cell.isDisabled()) {
                adapter.add(day);
                cell.setState(state_selected);
            }
        }
        calendarView.postInvalidate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //<===========统计页面start===========
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
        //==-----------统计页面end------------>
    }

    @Override
    protected void onResume() {
        super.onResume();
        //<===========统计页面start===========
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        //==-----------统计页面end------------>
    }

    /**
     * normal cells can be selected, selected cells show as chips, and disabled cells cannot be
     * toggled.
     */
    static final int state_normal = 0;
    static final int state_selected = 1;
    static final int state_disabled = 2;

    /**
     * Builds the cells for the month grid and handles touches on it; days from neighbouring months
     * become HideCell.
     */
    class MyMonthProvider extends MonthProvider implements OnTouchActionListener {
        public MyMonthProvider(int tYear, int tMonth) {
            super(tYear, tMonth);
        }

        @Override
        public CellInfo getCell(int year, int month, int day) {
            if (sameMonth(year, month)) {
                return new Cell(year, month, day);
            } else {
                return new HideCell(year, month, day);
            }
        }

        @Override
        public void onCellSizeChanged(int cellSize) {
            // The highlight is the cell square shrunk by 6 dp on every side: a 120 px cell with an
            // 18 px inset gives bounds from 18 to 102.
            final Rect bounds = new Rect(0, 0, cellSize, cellSize);
            final int inset = DimenUtil.dp2pxInt(6);
            bounds.inset(inset, inset);
            selectedDrawable.setBounds(bounds);
        }

        @Override
        public boolean down(CalendarView view, MotionEvent ev) {
            return true;
        }

        @Override
        public boolean move(CalendarView view, MotionEvent ev) {
            return false;
        }

        @Override
        public boolean up(CalendarView view, MotionEvent ev) {
            boolean triggerd = false;
            // The touched cell is toggled only if it lies in the shown month; the return value
            // reports whether a toggle happened.
            final int cellIdx = view.getPointCellIdx(ev);
            final CellInfo cell = getCellByIdx(cellIdx);
            if (cell != null && isCellInMonth(cell)) {
                triggerd = true;
                toggleCellInner((Cell) cell);
            }
            return triggerd;
        }

        /**
         * Keeps the adapter in step with the cell: after the toggle, a selected cell's day is
         * added as a chip and any other day is removed; a disabled cell keeps its state.
         */
        private void toggleCellInner(Cell c) {
            toggleCell(c);
            if(c.isSelected()) {
                adapter.add(c.getDay());
            } else {
                adapter.remove(c.getDay());
            }
        }

        /**
         * Disabled cells are left as they are; any other cell flips between normal and selected,
         * and the calendar is redrawn.
         */
        public void toggleCell(Cell c) {
            if(c.canSelect()) {
                c.setState(c.isSelected() ? state_normal : state_selected);
                calendarView.postInvalidate();
            }
        }

    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Selected days, kept ascending and free of duplicates by add.
         */
        List<Integer> cells = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final int width = parent.getWidth();
            final FrameLayout container = new FrameLayout(parent.getContext());
            final TextView text = new TextView(parent.getContext());
            text.setTextColor(0xFF000000);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            text.setGravity(Gravity.CENTER);
            // Placeholder text; bind sets the real day.
            text.setText("1");
            final int cellWidth = DimenUtil.dp2pxInt(36);
            text.setLayoutParams(new FrameLayout.LayoutParams(cellWidth, cellWidth, Gravity.CENTER));
            text.setBackgroundDrawable(selectedDrawable);
            container.addView(text);
            // The parent width is split into 7 columns, and each chip is padded above and below by
            // half the leftover column width: a 1080 px parent and a 108 px chip give (154 − 108)
            // / 2 = 23 px.
            int padding = (int) ((width * (1 / 7f) - cellWidth) * 0.5f);
            container.setPadding (0, padding, 0, padding);
            Holder holder = new Holder(container, text);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            Holder holder = (Holder) vh;
            holder.bind(cells.get(position));
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }

        public boolean add(int day) {
            boolean result = false;
            // A day already present is ignored and false is returned.
            if(!cells.contains(day)) {
                final int sz = cells.size();
                int pos = 0;
                // Scans from the end for the last day smaller than the new one and inserts after
                // it, or at 0 if none is smaller: adding 15 to 3, 10, 21 stops at 10 and inserts
                // at index 2.
                for(int i = sz - 1; i >= 0; --i) {
                    final Integer one = cells.get(i);
                    if(one < day) {
                        pos = i + 1;
                        break;
                    }
                }
                cells.add(pos, day);
                notifyItemInserted(pos);
                flowLayout.scrollToPosition(0);
                return true;
            }
            return result;
        }

        public void remove(int day) {
            // indexOf looks up the boxed day value, while remove(pos) then removes by index.
            final int pos = cells.indexOf(day);
            if(pos >= 0) {
                cells.remove(pos);
                notifyItemRemoved(pos);
            }
        }

    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int day;
        TextView text;

        public Holder(View itemView, TextView text) {
            super(itemView);
            this.text = text;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The chip goes first, then the cell is flipped through toggleCell rather than
            // toggleCellInner, so the adapter is not touched again; a selected cell returns to
            // normal.
            adapter.remove(day);
            final CellInfo cell = provider.getCellByDay(day);
            if(cell != null) {
                provider.toggleCell((Cell) cell);
            }
        }

        public void bind(Integer day) {
            this.day = day;
            text.setText("" + day);
        }

    }

    /**
     * Calendar cell whose text is its day number and whose text color follows its state.
     */
    class Cell implements CellInfo {

        String text;
        int year, month, day;
        public Cell(int year, int month, int day) {
            setData(year, month, day);
        }

        public Cell(String text, int year, int month, int day) {
            setData(text, year, month, day);
        }

        public void setData(int year, int month, int day) {
            setData(String.valueOf(day), year, month, day);
        }

        public void setData(String text, int year, int month, int day) {
            this.text = text;
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getYear() {
            return year;
        }

        @Override
        public int getMonth() {
            return month;
        }

        @Override
        public int getDay() {
            return day;
        }

        @Override
        public int getColumnIdx() {
            return 0;
        }

        @Override
        public int getRowIdx() {
            return 0;
        }

        @Override
        public void drawText(Canvas canvas, Layout l, TextPaint paint) {
            paint.setColor(textColor);
            l.draw(canvas);
        }

        @Override
        public void preDraw(Canvas canvas) {
        }

        int textColor = 0xFFFFFFFF;
        int state = state_normal;

        public void setState(int state) {
            // Each state picks its own text color; normal and any other value share the default
            // color.
            setState(state, state == state_selected ? 0xFF555555 : state == state_disabled ? 0xFFFE495A : 0xFFFFFFFF);
        }

        public void setState(int state, int color) {
            this.state = state;
            textColor = color;
        }

        public boolean canSelect() {
            return state != state_disabled;
        }

        public boolean isSelected() {
            return state == state_selected;
        }

        public boolean isDisabled() {
            return state == state_disabled;
        }

    }

    /**
     * Stands for a day outside the shown month. It has no text, draws nothing, cannot be selected
     * and reports disabled, so the cache loop, setRestDates and toggleCell all skip it.
     */
    class HideCell extends Cell {
        public HideCell(int year, int month, int day) {
            this(null, year, month, day);
        }

        public HideCell(String text, int year, int month, int day) {
            super(text, year, month, day);
        }

        @Override
        public void drawText(Canvas canvas, Layout l, TextPaint paint) {
        }

        @Override
        public void preDraw(Canvas canvas) {
        }

        @Override
        public boolean canSelect() {
            return false;
        }

        @Override
        public boolean isSelected() {
            return false;
        }

        @Override
        public boolean isDisabled() {
            return true;
        }

    }

}
