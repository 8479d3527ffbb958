/*
 * Lets the user mark rest days for one month and send them to the server. The month comes from the
 * launching intent, and cached schedules set the starting state. Two views are kept in step: a
 * CalendarView whose Cell objects hold each day's normal, selected or disabled state, and a
 * RecyclerView of chips that lists the selected days in ascending order. A tap on a calendar day,
 * a tap on a chip, or a range picked in the date-range dialog updates both the cell state and the
 * chip list. Saving joins the listed days into a comma-separated string and posts it. On success
 * it clears the month's schedule cache and sets RESULT_OK.
 */
package com.fenvelin.worker.ui;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.CalendarKeeper;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.Stores;
import com.fenvelin.worker.data.api.CalendarApi;
import com.fenvelin.worker.data.bean.Schedule;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.data.store.ScheduleStore;
import com.fenvelin.worker.dialog.SelectDateRangeHelper;
import com.fenvelin.worker.provider.CalendarHelper;
import com.fenvelin.worker.provider.MonthProvider;
import com.fenvelin.worker.widget.calendar.CalendarView;
import com.fenvelin.worker.widget.calendar.CellInfo;
import com.fenvelin.worker.widget.calendar.OnTouchActionListener;

import fenvelin.dialogkit.StyleDialog;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class RestDayModifyActivity extends SuperActivity {

    /**
     * Cell states. A disabled cell can never be toggled. Wedding days get this state, and HideCell
     * reports itself disabled for out-of-month days.
     */
    static final int state_normal = 0;
    static final int state_selected = 1;
    static final int state_disabled = 2;

    /**
     * Month is zero-based as in Calendar. It goes to calendar.set unchanged, but it is shown and
     * sent to the server as month + 1.
     */
    int year, month;

    /**
     * First day of the shown month and first day of the next month; the date-range dialog opens
     * with this range.
     */
    Date start, end;

    @BindView(R.id.text_cancel)
    TextView textCancel;
    @BindView(R.id.text_save)
    TextView textSave;
    @BindView(R.id.text_month)
    TextView textMonth;
    @BindView(R.id.calendar_view)
    CalendarView calendarView;
    @BindView(R.id.flow_layout)
    RecyclerView flowLayout;
    @BindView(R.id.img_edit)
    ImageView imgEdit;

    MyMonthProvider provider;
    MyAdapter adapter;

    /**
     * One drawable is shared as the background of every chip, and onCellSizeChanged also sets its
     * bounds to the cell square inset by 6dp.
     */
    RoundDrawable selectedDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rest_day_modify);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Falls back to the current year and month when the intent carries no extras.
        year = intent.getIntExtra("year", CalendarHelper.yearNow());
        month = intent.getIntExtra("month", CalendarHelper.monthNow());

        selectedDrawable = new RoundDrawable();
        selectedDrawable.setRadius(DimenUtil.dp2px(4));
        selectedDrawable.setFillColor(Color.WHITE);

        provider = new MyMonthProvider(year, month);
        calendarView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        calendarView.setProvider(provider);
        // The provider both supplies the cells and handles touches, so taps toggle cells through
        // it.
        calendarView.setOnTouchActionListener(provider);
        calendarView.postInvalidate();
        calendarView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself first so it runs only once, because setting layout
                // params triggers another layout pass. The height becomes weeks times cell size,
                // e.g. 5 weeks of 144px cells gives 720px.
                v.removeOnLayoutChangeListener(this);
                calendarView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) (provider.getWeeks() * calendarView.getCellSize())));
            }
        });

        // Seven spans in vertical orientation, so the chips wrap into rows of seven.
        flowLayout.setLayoutManager(new StaggeredGridLayoutManager(7, 1));
        adapter = new MyAdapter();
        flowLayout.setAdapter(adapter);

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SelectDateRangeHelper selectDateRangeHelper = new SelectDateRangeHelper(
                        view.getContext(), start, end);
                selectDateRangeHelper.show(new StyleDialog.OnClickListener() {
                    @Override
                    public void onClick(StyleDialog dialog, View v) {
                        dialog.dismiss();
                        // Only adds days from the chosen range; days that are already selected
                        // stay selected.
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

        // Start becomes the first of the month and end the first of the next month; for month 11
        // the add rolls end over into month 0 of year + 1.
        Calendar calendar = CalendarKeeper.getOne();
        calendar.set(year, month, 1);
        this.start = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
        this.end = calendar.getTime();
        textMonth.setText(year + "." + (month + 1));

        // Sets the starting state from cached schedules only, so when nothing is cached the month
        // starts empty. REST_DAY entries become selected chips and WEDDING_DAY entries lock their
        // cell as disabled. Other types are ignored, and days with no cell or a disabled cell are
        // skipped.
        List<Schedule> schedules = Stores.getStore(ScheduleStore.class).fromCache(year, month);
        if (schedules != null) {
            for (Schedule schedule : schedules) {
                calendar.setTime(schedule.getTime());
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                Cell cell = (Cell) provider.getCellByDay(day);
                if (cell == null || cell.isDisabled()) {
                    continue;
                }
                if ("REST_DAY".equals(schedule.getType())) {
                    adapter.add(day);
                    cell.setState(state_selected);
                } else if ("WEDDING_DAY".equals(schedule.getType())) {
                    cell.setState(state_disabled);
                }
            }
        }

    }

    /**
     * Shows the progress dialog, which completed() dismisses whatever the outcome.
     */
    private void save() {

        progress.get().show();

        StringBuilder sb = new StringBuilder();
        // Walks the ascending list backwards, so days go out in descending order: [3, 8, 15]
        // becomes "15,8,3". An empty list sends an empty string.
        for (int i = adapter.cells.size() - 1; i >= 0; i--) {
            Integer day = adapter.cells.get(i);
            sb.append(String.valueOf(day));
            if (i > 0) {
                sb.append(",");
            }
        }
        // The API takes a one-based month.
        Observable<Result<Void>> observable = Server.getService(CalendarApi.class).setRest(year, month + 1, sb.toString());
        new AutoCallback<Void>(self) {
            @Override
            public void completed() {
                progress.get().dismiss();
            }

            @Override
            public void success(Void data) {
                Toast.makeText(RestDayModifyActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                // Clears the month's cached schedules so the cache no longer holds the days from
                // before the save. The activity stays open after setting RESULT_OK.
                updateSchedules();
                setResult(RESULT_OK);
            }

            @Override
            public void faild(String code, String desc) {
                // Shows the description the server returned, unchanged.
                Toast.makeText(RestDayModifyActivity.this, desc, Toast.LENGTH_LONG).show();
            }

            @Override
            public void error(Throwable e) {
                Toast.makeText(RestDayModifyActivity.this, "保存失败，请检查网络", Toast.LENGTH_LONG).show();
            }
        }.accept(observable);

    }

    private void updateSchedules() {
        Stores.getStore(ScheduleStore.class).clearCache(year, month);
    }

    /**
     * Applies dates from the range dialog. It skips dates outside the shown year and month, and
     * days whose cell is missing or disabled. Duplicates are ignored by adapter.add. It redraws
     * once at the end rather than once per day.
     */
    void setRestDates(List<Date> dates) {
        Calendar calendar = CalendarKeeper.getOne();
        Cell cell;
        int day;
        for (Date date : dates) {
            calendar.setTime(date);
            if (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != month) continue;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            cell = (Cell) provider.getCellByDay(day);
            if (cell == null || cell.isDisabled()) continue;
            adapter.add(day);
            cell.setState(state_selected);
        }
        calendarView.postInvalidate();
    }

    /**
     * Holds the selected days as chips, sorted ascending with no duplicates; save() sends this
     * same list.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<Integer> cells = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int w = parent.getWidth();
            FrameLayout itemView = new FrameLayout(parent.getContext());
            TextView textView = new TextView(parent.getContext());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setGravity(Gravity.CENTER);

            textView.setText("1");

            int size = DimenUtil.dp2pxInt(36);
            textView.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            textView.setBackgroundDrawable(selectedDrawable);

            itemView.addView(textView);

            // vertical padding so each item fills one seventh of the width
            int m = (int) ((w * 0.14285715f - size) * 0.5f);

            // Example: a parent 1080px wide and 36dp = 108px give (154.3 - 108) / 2 = 23px above
            // and below, so each item is about 154px tall.
            itemView.setPadding(0, m, 0, m);
            return new Holder(itemView, textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
            Holder holder = (Holder) holder_;
            holder.bind(cells.get(position));
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }

        /**
         * Inserts day in sorted position and returns false if it is already listed. It scans from
         * the end for the last smaller value: adding 10 to [3, 8, 15] stops at 8 and inserts at
         * index 2, while adding 1 finds none and inserts at 0. The list scrolls back to the top
         * after each insertion.
         */
        public boolean add(int day) {
            if (cells.contains(day)) {
                return false;
            }
            int size = cells.size();
            int idx = 0;
            for (int i = size - 1; i >= 0; i--) {
                Integer one = cells.get(i);
                if (one < day) {
                    idx = i + 1;
                    break;
                }
            }
            cells.add(idx, day);
            notifyItemInserted(idx);
            flowLayout.scrollToPosition(0);
            return true;
        }

        /**
         * Does nothing when the day is not listed.
         */
        public void remove(int day) {
            int i = cells.indexOf(day);
            if (i >= 0) {
                cells.remove(i);
                notifyItemRemoved(i);
            }
        }

    }

    /**
     * A chip for one listed day; tapping it deselects that day.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView text;
        int day;

        public Holder(View itemView, TextView text) {
            super(itemView);
            this.text = text;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Removes the chip, then toggles the cell, which was selected and so returns to
            // normal. toggleCell leaves a disabled cell unchanged.
            adapter.remove(day);
            Cell cell = (Cell) provider.getCellByDay(day);
            if (cell != null) {
                provider.toggleCell(cell);
            }
        }

        public void bind(Integer day) {
            this.day = day;
            text.setText("" + day);
        }
    }

    class MyMonthProvider extends MonthProvider implements OnTouchActionListener {

        public MyMonthProvider(int year, int month) {
            super(year, month);
        }

        @Override
        public CellInfo getCell(int year, int month, int day) {
            // Days of other months get a HideCell, which draws nothing and can never be selected.
            return sameMonth(year, month) ? new Cell(year, month, day) : new HideCell(year, month, day);
        }

        @Override
        public void onCellSizeChanged(int cellSize) {
            // Example: a 144px cell with a 6dp = 18px inset on each side gives a 108px square.
            Rect bounds = new Rect(0, 0, cellSize, cellSize);
            int m = DimenUtil.dp2pxInt(6);
            bounds.inset(m, m);
            selectedDrawable.setBounds(bounds);
        }

        @Override
        public boolean down(CalendarView view, MotionEvent event) {
            return true;
        }

        @Override
        public boolean move(CalendarView view, MotionEvent event) {
            return false;
        }

        @Override
        public boolean up(CalendarView view, MotionEvent event) {
            // Toggles the cell under the release point and returns true only when that cell lies
            // in the shown month. The cast holds for every cell this provider creates, since
            // HideCell extends Cell.
            boolean res = false;
            int idx = view.getPointCellIdx(event);
            CellInfo cell = getCellByIdx(idx);
            if (cell == null || !isCellInMonth(cell)) {
                return res;
            }
            Cell c = (Cell) cell;
            toggleCellInner(c);

            res = true;
            return res;
        }

        /**
         * Brings the chip list in line with the cell's new state. A disabled cell keeps its state
         * and is not selected, so remove is called, and it has no effect if the day was never
         * listed.
         */
        private void toggleCellInner(Cell c) {
            toggleCell(c);
            if (c.isSelected()) {
                adapter.add(c.getDay());
            } else {
                adapter.remove(c.getDay());
            }

        }

        /**
         * Switches between normal and selected and redraws, leaving disabled cells as they are. It
         * does not touch the chip list, so callers must update the adapter themselves.
         */
        public void toggleCell(Cell cell) {
            if (cell.canSelect()) {
                cell.setState(cell.isSelected() ? state_normal : state_selected);
                calendarView.postInvalidate();
            }
        }
    }

    /**
     * Placeholder for days outside the shown month. It draws nothing and always reports disabled,
     * so loading and range selection skip it.
     */
    class HideCell extends Cell {

        public HideCell(int year, int month, int day) {
            this(null, year, month, day);
        }

        public HideCell(String text, int year, int month, int day) {
            super(text, year, month, day);
        }

        @Override
        public void drawText(Canvas canvas, Layout textLayout, TextPaint paint) {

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

    /**
     * One calendar day, whose state sets both its text color and whether a tap may toggle it.
     */
    class Cell implements CellInfo {
        String text;
        int year;
        int day;
        int month;

        /**
         * Text color follows the state: setState(int) picks it, with white for normal.
         */
        int textColor = Color.WHITE;

        int state;

        {
            state = state_normal;
        }

        private Cell() {
        }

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
        public void drawText(Canvas canvas, Layout textLayout, TextPaint paint) {
            paint.setColor(textColor);
            textLayout.draw(canvas);
        }

        @Override
        public void preDraw(Canvas canvas) {

        }

        public void setState(int state) {
            // Selected and disabled each get their own color; any other value counts as normal and
            // gets white.
            int color = state == state_selected ? 0xFF555555 : state == state_disabled ? 0xFFFE495A : Color.WHITE;
            setState(state, color);
        }

        /**
         * Stores the state without checking it against the three constants.
         */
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

}
