/*
 * Pages through months as FlexCalendar views in a ViewPager, mapping each page position to a month
 * relative to a marked position, year and month. Views and their ItemViewHolders are reused:
 * destroyItem moves a holder from lives, keyed by position, into recycles, and instantiateItem
 * takes a holder from recycles before creating one and resets its month. setPrimaryItem records
 * the current page and its neighbours, moves the cell-focus listener to the current page's
 * provider and reports the change. scroll forwards the flexible-view offsets to those three pages
 * so they stay in step.
 */
package com.fenvelin.worker.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.fenvelin.worker.CalendarKeeper;
import com.fenvelin.worker.provider.CalendarHelper;
import com.fenvelin.worker.provider.ScheduleProvider;
import com.fenvelin.worker.widget.calendar.FlexCalendar;
import com.fenvelin.worker.widget.calendar.FlexibleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarPagerAdapter extends PagerAdapter implements FlexibleView.OnScrollListener {

  public static interface OnItemChangedListener {
    void onChanged(ItemViewHolder last, ItemViewHolder now);
  }

  OnItemChangedListener onItemChangedListener;
  ScheduleProvider.OnCellFocusChangedListener onCellFocusChangedListener;

  /**
   * Page index that shows the marked month. With markPosition 9, page 10 shows the month after
   * markYear/markMonth and page 8 the month before, and Calendar.add carries the change across
   * year boundaries.
   */
  final int markPosition;
  final int markYear;
  final int markMonth;

  public CalendarPagerAdapter(int markPosition, int markYear, int markMonth) {
    this.markPosition = markPosition;
    this.markYear = markYear;
    this.markMonth = markMonth;
  }

  // first day of the month that lies (position - markPosition) months from the marked month
  private Calendar getCalendar4Position(int position){
    Calendar calendar = CalendarKeeper.getOne();
    calendar.set(markYear, markMonth, 1, 0, 0, 0);
    calendar.add(Calendar.MONTH, position - markPosition);
    return calendar;
  }

  /**
   * Applies the same offsets to the current page and, when they are live, to its neighbours, so a
   * swipe shows a calendar already in the same scroll state.
   */
  @Override
  public void scroll(int topset, int now, int bottomset) {
    if(current != null){
      FlexCalendar calendarView = (FlexCalendar) current.itemView;
      calendarView.scroll(topset, now, bottomset);
      if(next != null){
        calendarView = (FlexCalendar) next.itemView;
        calendarView.scroll(topset, now, bottomset);
      }
      if(prev != null){
        calendarView = (FlexCalendar) prev.itemView;
        calendarView.scroll(topset, now, bottomset);
      }
    }
  }

  public class ItemViewHolder extends RecyclerView.ViewHolder {

    ScheduleProvider provider;

    /**
     * The provider is created for the given month with today as its day, and it serves as both the
     * tap listener and the data source of the view.
     */
    public ItemViewHolder(FlexCalendar calendarView,int tYear, int tMonth) {
      super(calendarView);
      provider = new ScheduleProvider(tYear, tMonth, CalendarHelper.dayNow());
      calendarView.setOnTapListener(provider);
      calendarView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
      calendarView.setProvider(provider);
    }

    void setMonth(int tYear, int tMonth) {
      provider.setMonth(tYear, tMonth);
      // the new month may have another number of weeks: the view takes its height again
      ((FlexCalendar) itemView).setProvider(provider);
    }

    public ScheduleProvider getProvider() {
      return provider;
    }

    public float getCellSize() {
      FlexCalendar calendarView = (FlexCalendar)itemView;
      return calendarView.getCellSize();
    }

    public int getYear() {
      return provider.getYear();
    }

    public int getMonth() {
      return provider.getMonth();
    }

    public void setFocusDay(int day) {
      provider.setFocusDay(day);
    }

    public int getFocusDay() {
      return provider.getFocusedCell().getDay();
    }
  }

  /**
   * Holders whose pages were destroyed, waiting to be reused by instantiateItem.
   */
  List<ItemViewHolder> recycles = new ArrayList<>();
  /**
   * Holders of pages currently attached, keyed by page position. setPrimaryItem and destroyItem
   * look them up here.
   */
  SparseArray<ItemViewHolder> lives = new SparseArray<>();

  @Override
  public int getCount() {
    // Eighteen month pages, so positions 0 to 17 run from markPosition months before the marked
    // month onward.
    return 3*6;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the calendar view itself as the page key, so the key and the view
    // are the same object.
    return object.equals(view);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Calendar calendar = getCalendar4Position(position);
    FlexCalendar calendarView;
    if(recycles.isEmpty()){
      Context context = container.getContext();
      calendarView = new FlexCalendar(context);
      // A new view takes the container's current measured width, and its height wraps to the
      // calendar's content.
      int width = container.getMeasuredWidth();
      calendarView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
      ItemViewHolder itemViewHolder = new ItemViewHolder(calendarView,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
      lives.put(position,itemViewHolder);
    }else {
      ItemViewHolder itemViewHolder = recycles.remove(0);
      calendarView = (FlexCalendar) itemViewHolder.itemView;
      itemViewHolder.setMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
      lives.put(position,itemViewHolder);
    }
    container.addView(calendarView);
    return calendarView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ItemViewHolder itemViewHolder = lives.get(position);
    lives.remove(position);
    recycles.add(itemViewHolder);
    container.removeView((View) object);
  }

  ItemViewHolder current;
  ItemViewHolder next;
  ItemViewHolder prev;

  public ItemViewHolder getCurrent() {
    return current;
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    ItemViewHolder itemViewHolder = lives.get(position);
    ItemViewHolder last = current;
    // Acts only when the primary page changes, so repeated calls for the same page do nothing.
    if(itemViewHolder != current){
      if(current != null){
        // Detaches the listener from the page being left, so focus changes on a month that is no
        // longer primary stop reaching it.
        current.provider.setOnCellFocusChangedListener(null);
      }
      current = itemViewHolder;
      // A neighbour is null when its page is not instantiated, as at position 0 or 17, and scroll
      // checks for that.
      next = lives.get(position + 1);
      prev = lives.get(position - 1);
      if(onItemChangedListener != null){
        // last is null when the first primary page is set.
        onItemChangedListener.onChanged(last,current);
      }
      current.provider.setOnCellFocusChangedListener(onCellFocusChangedListener);
    }
  }

  public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
    this.onItemChangedListener = onItemChangedListener;
  }

  public void setOnCellFocusChangedListener(ScheduleProvider.OnCellFocusChangedListener onCellFocusChangedListener) {
    this.onCellFocusChangedListener = onCellFocusChangedListener;
  }
}
