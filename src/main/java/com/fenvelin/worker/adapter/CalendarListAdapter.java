/*
 * Shows a list of schedules as rows, each Schedule wrapped in a ScheduleDescripter and bound by
 * CalendarDayHolder. setData or setDataList fills the rows, update replaces a single row, and a
 * tap opens EditScheuleActivity with that row's schedule. The context used to start the activity
 * is taken from the parent in onCreateViewHolder, so clicks only work after at least one holder
 * has been created.
 */
package com.fenvelin.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvelin.worker.R;
import com.fenvelin.worker.ScheduleDescripter;
import com.fenvelin.worker.data.bean.Schedule;
import com.fenvelin.worker.holder.CalendarDayHolder;
import com.fenvelin.worker.ui.EditScheuleActivity;

import java.util.ArrayList;
import java.util.List;

public class CalendarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CalendarDayHolder.OnItemClickListener {

  ArrayList<ScheduleDescripter> data = new ArrayList<>();
  /**
   * Set in onCreateViewHolder and null until the first row is created.
   */
  Context context;
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    View convertView = LayoutInflater.from(context).inflate(R.layout.calendar_list_item,parent,false);
    CalendarDayHolder viewHolder = new CalendarDayHolder(convertView);
    viewHolder.setOnItemClickListener(this);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    CalendarDayHolder viewHolder = (CalendarDayHolder) holder;
    viewHolder.bind(data.get(position));
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  /**
   * Replaces all rows without notifying the view, so the caller must trigger a refresh before the
   * new rows appear.
   */
  public void setData(List<Schedule> schedules) {
    data.clear();
    for(Schedule schedule : schedules){
      data.add(new ScheduleDescripter(schedule));
    }
  }
  public void setDataList(List<ScheduleDescripter> scheduleDescripters){
    data.clear();
    data.addAll(scheduleDescripters);
  }
  /**
   * Replaces the first row whose schedule time has the same millisecond value and redraws only
   * that row. A descripter whose time matches no row is dropped.
   */
  public void update(ScheduleDescripter scheduleDescripter) {
    Schedule schedule = scheduleDescripter.schedule;
    int offset = -1;
    for(int i =0,c = data.size();i < c;i++){
      Schedule temp = data.get(i).schedule;
      if(temp.getTime().getTime() == schedule.getTime().getTime()){
        offset = i;
        break;
      }
    }
    if(offset != -1){
      data.set(offset,scheduleDescripter);
      notifyItemChanged(offset);
    }
  }

  public void onItemClick(int position) {
    // Ignores a stale position, such as a tap that arrives after clear() has emptied the list.
    if(data.size() > position){
      ScheduleDescripter descripter = data.get(position);
      onItemClick(descripter.schedule);
    }
  }

  @Override
  public void onItemClick(Schedule schedule) {
    Intent intent = new Intent();
    intent.putExtra("schedule",schedule);
    intent.setClass(context, EditScheuleActivity.class);
    context.startActivity(intent);
  }

  public void clear() {
    data.clear();
    notifyDataSetChanged();
  }
}
