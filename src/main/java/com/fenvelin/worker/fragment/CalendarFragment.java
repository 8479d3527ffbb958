/*
 * Shows a calendar pager above a day-by-day schedule list, both inside a FlexibleView that
 * stretches the calendar between one row and the whole month. The pager opens on item 5, the same
 * item the today button jumps to. Each page change resets the flex range, updates the title and
 * today button, and requests that month's schedules from ScheduleStore with the current token.
 * Replies arrive through the Accepter methods and replace the data of the list adapter and of the
 * current page's provider. Single Schedule events from EventBus update one entry on the main
 * thread. A server code of 100000 posts a server logout.
 */
package com.fenvelin.worker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvelin.old.BaseApp;
import com.fenvelin.worker.R;
import com.fenvelin.worker.ScheduleDescripter;
import com.fenvelin.worker.SuperFragment;
import com.fenvelin.worker.adapter.CalendarListAdapter;
import com.fenvelin.worker.adapter.CalendarPagerAdapter;
import com.fenvelin.worker.data.Accepter;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Stores;
import com.fenvelin.worker.data.bean.Schedule;
import com.fenvelin.worker.data.state.NetworkState;
import com.fenvelin.worker.data.state.ServerState;
import com.fenvelin.worker.data.store.ScheduleStore;
import com.fenvelin.worker.event.LogOut;
import com.fenvelin.worker.provider.CalendarHelper;
import com.fenvelin.worker.provider.ScheduleProvider;
import com.fenvelin.worker.widget.calendar.CellInfo;
import com.fenvelin.worker.widget.calendar.FlexCalendar;
import com.fenvelin.worker.widget.calendar.FlexibleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarFragment extends SuperFragment implements Accepter<ListData<Schedule>> {
    /**
     * Request code whose OK result clears the current month and reloads it in onActivityResult.
     */
    static final int req_edit = 100;
    ViewPager viewPager;
    RecyclerView recyclerView;
    FlexibleView flexView;
    View imgToday;
    CalendarListAdapter calendarListAdapter;
    CalendarPagerAdapter pagerAdapter;

    /**
     * Set by the today button and cleared by the first page change that lands on the current
     * month, which then focuses today's cell.
     */
    boolean focusToday = false;
    /**
     * List height measured at the first layout; it stays 0 until then, which stops the scroll
     * listener from restoring a height too early.
     */
    int listViewMaxHeight = 0;
    FlexibleView.OnScrollListener onScrollListener = new FlexibleView.OnScrollListener() {
        @Override
        public void scroll(int topset, int current, int bottomset) {
        // Forwards every flex scroll to the pager adapter. When current reaches bottomset, the
        // list gets the space left below it: flex height 1200, top margin 100 and bottomset 900
        // give a list height of 200.
        pagerAdapter.scroll(topset,current,bottomset);
            if (current == bottomset ){
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                int newHeight = flexView.getHeight() - layoutParams.topMargin - bottomset;
                layoutParams.height = newHeight;
                recyclerView.setLayoutParams(layoutParams);
            }else if(listViewMaxHeight != 0 && listViewMaxHeight != recyclerView.getHeight()){
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                layoutParams.height = listViewMaxHeight;
                recyclerView.setLayoutParams(layoutParams);
            }

        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calendar,container,false);
        return v;
    }

    /**
     * Captured once when the fragment is constructed, so the pager is always built from the month
     * the fragment was created in.
     */
    final int year = CalendarHelper.yearNow();
    final int month = CalendarHelper.monthNow();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /****views****/
        final TextView textTitle = (TextView) view.findViewById(R.id.text_title);
        viewPager = (ViewPager) view.findViewById(R.id.calendar_pager);
        recyclerView = (RecyclerView) view.findViewById(R.id.calendar_list);

        flexView = (FlexibleView) view.findViewById(R.id.flexView);
        imgToday = view.findViewById(R.id.img_today);

        imgToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                focusToday = true;
                // Item 5 is the middle page, the one the pager opens on; focusToday makes the
                // page-change callback focus today once that month is shown.
                viewPager.setCurrentItem(5,true); //正中央
            }
        });
        View buttonEdit = view.findViewById(R.id.button_edit);
        buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the focused day's entry. Days are 1-based and list positions 0-based, so
                // day 12 maps to position 11. Nothing happens without a provider or a focused
                // cell.
                ScheduleProvider provider = pagerAdapter.getCurrent().getProvider();
                if(provider == null){
                    return;
                }
                CellInfo cell = provider.getFocusedCell();
                if(cell != null){
                    calendarListAdapter.onItemClick(cell.getDay() - 1);
                }
            }
        });
        /****RecyclerView****/
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        /***pager***/

        pagerAdapter = new CalendarPagerAdapter(5, year, month);
        viewPager.setAdapter(pagerAdapter);
        /*****FlexibleView******/
        flexView.setOnScrollListener(onScrollListener);

        pagerAdapter.setOnItemChangedListener(new CalendarPagerAdapter.OnItemChangedListener() {


            @Override
            public void onChanged(CalendarPagerAdapter.ItemViewHolder before, CalendarPagerAdapter.ItemViewHolder current) {
                // The flex range runs from one cell to weeks times a cell, so a cell of 150 and 5
                // weeks give 150 to 750. The scroll listener is removed around setFlexRange so the
                // range change does not resize the list through it.
                FlexCalendar calendarView = (FlexCalendar) current.itemView;
                ScheduleProvider provider = current.getProvider();
                int weeks = provider.getWeeks();
                float cellSize = calendarView.getCellSize();
                flexView.setOnScrollListener(null);
                flexView.setFlexRange((int) cellSize, (int) (weeks * cellSize));
                flexView.setOnScrollListener(onScrollListener);

                //title
                final int year = provider.getYear();
                final int month = provider.getMonth();
                // The provider month is shown plus 1, so month 2 appears as 3 after the year and a
                // dot.
                textTitle.setText(year + "." + (month + 1));
                //today
                imgToday.setVisibility(CalendarHelper.isMonthNow(current.getYear(), current.getMonth()) ? View.GONE : View.VISIBLE);

                //event
                request(year, month);

                // focusToday is cleared only when the current month is reached, so swiping to
                // another month first leaves it set.
                if (year == CalendarHelper.yearNow() && month == CalendarHelper.monthNow() && focusToday) {
                    focusToday = false;
                    provider.setFocusDay(CalendarHelper.dayNow());
                }
            }
        });

        pagerAdapter.setOnCellFocusChangedListener(new ScheduleProvider.OnCellFocusChangedListener() {
            @Override
            public void onCellFocusChanged(CellInfo old, CellInfo now) {
                // Scrolls the list to the newly focused day, turning the 1-based day into a
                // 0-based position.
                recyclerView.smoothScrollToPosition(now.getDay() - 1);
            }
        });

        /*****RecyclerView*******/
        calendarListAdapter = new CalendarListAdapter();
        recyclerView.setAdapter(calendarListAdapter);
        // Runs only after the first layout, then removes itself. The cell is a seventh of the flex
        // width, and the list gets the height minus one cell and its top margin: width 700, height
        // 1200 and margin 50 give a cell of 100 and a list of 1050. The calendar is moved to its
        // bottom position after one second.
        flexView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                flexView.removeOnLayoutChangeListener(this);
                float cellSize = (right - left) * (1f / 7f);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                int newHeight = (int) (flexView.getHeight() - cellSize - layoutParams.topMargin);
                listViewMaxHeight = newHeight;
                layoutParams.height = newHeight;
                recyclerView.setLayoutParams(layoutParams);
                flexView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flexView.srollToBottom();
                    }
                },1000);
            }
        });

        // Selects the middle item without animation, the same item the today button returns to.
        viewPager.setCurrentItem(5);
    }


    private void request(int year,int month){
        // Uses the token held at call time and passes this fragment as the Accepter whose methods
        // below take the reply.
        String token = BaseApp.getInstance().getToken();
        Stores.getStore(ScheduleStore.class).doBest(this,token,year, month);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Schedule event){
        ScheduleDescripter descripter = new ScheduleDescripter(event);
        calendarListAdapter.update(descripter);
        CalendarPagerAdapter.ItemViewHolder holder = pagerAdapter.getCurrent();
        ScheduleProvider provider = holder.getProvider();
        provider.update(descripter);
        holder.itemView.postInvalidate();
    }


    @Override
    public void onArrived(ListData<Schedule> t) {
        List<ScheduleDescripter> list = new ArrayList<>();
        for (Schedule schedule : t){
            ScheduleDescripter descripter = new ScheduleDescripter(schedule);
            list.add(descripter);
        }
        calendarListAdapter.setDataList(list);
        CalendarPagerAdapter.ItemViewHolder holder = pagerAdapter.getCurrent();
        ScheduleProvider provider = holder.getProvider();
        provider.setData(list);
        calendarListAdapter.notifyDataSetChanged();
        holder.itemView.postInvalidate();
    }

    @Override
    public void onServerFaild(ServerState t) {
        // Only code 100000 acts, posting LogOut.SERVER on the default EventBus; other server
        // codes, network failures and exceptions do nothing.
        if("100000".equals(t.code())){
            EventBus.getDefault().post(LogOut.SERVER);
            return;
        }

    }

    @Override
    public void onNetworkFaild(NetworkState t) {
    }

    @Override
    public void onException(Throwable t) {

    }

    @Override
    public void onDestroy() {
        // Detaches this fragment from ScheduleStore before it is destroyed.
        Stores.getStore(ScheduleStore.class).cancel(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == req_edit){
            if(resultCode == Activity.RESULT_OK){
                // After a successful edit, clears the list, resets the current provider and
                // redraws before requesting that page's month again.
                calendarListAdapter.clear();
                CalendarPagerAdapter.ItemViewHolder holder = pagerAdapter.getCurrent();
                holder.getProvider().reset();
                holder.itemView.postInvalidate();
                request(holder.getYear(),holder.getMonth());
            }
        }
    }
}
