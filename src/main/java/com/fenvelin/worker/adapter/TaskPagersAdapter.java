/*
 * Feeds a list of TaskInfo cards and builds a matching row of radio-button dots in a RadioGroup.
 * When there are no items, it shows a single placeholder text row instead. setData only swaps the
 * list, so callers refresh the adapter and call updateIndicator themselves. The constructor's call
 * to updateIndicator runs while data is still null and adds no dots.
 */
package com.fenvelin.worker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.TaskInfo;
import com.fenvelin.worker.holder.TaskPagerItemViewHolder;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;
import fenvelin.uikit.StateListDrawableBuilder;

import java.util.ArrayList;

public class TaskPagersAdapter extends RecyclerView.Adapter {

    final TaskPagerItemViewHolder.ActionListener actionListener;
    ArrayList<TaskInfo> data;
    RadioGroup bannerIndicator;

    public TaskPagersAdapter(RadioGroup btns,TaskPagerItemViewHolder.ActionListener actionListener) {
        this.bannerIndicator = btns;
        this.actionListener = actionListener;
        updateIndicator();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a task card and type 2 is the empty placeholder. Any other type gets a blank
        // spacer view.
        switch (viewType){
            case 1:
                TaskPagerItemViewHolder itemViewHolder = TaskPagerItemViewHolder.create(parent);
                itemViewHolder.setActionListener(actionListener);
                return itemViewHolder;
            case 2:
                TextView stv = new TextView(parent.getContext());
                stv.setTextColor(0xFFAAAAAA);
                stv.setTextSize(16);
                stv.setGravity(Gravity.CENTER);
                stv.setText("无数据");
                // Sized to the parent's current width so the placeholder spans the whole visible
                // width.
                stv.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(stv) {};
            default:
                View empty = new View(parent.getContext());
                int width = parent.getWidth();
                // The spacer width is 15% of the parent width minus DimenUtil.dp2pxInt(7.5f). For
                // example, a 1000-pixel parent and a value of 15 give 135 pixels.
                int item2pre = (int) (width * 0.15f - DimenUtil.dp2pxInt(7.5f));
                empty.setLayoutParams(new RecyclerView.LayoutParams(item2pre, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(empty) {};
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        int viewType = getItemViewType(position);
        // The placeholder has no data to bind. Cards bind the item at the same position.
        if(viewType == 0 || viewType == 2 ) return;
        TaskPagerItemViewHolder holder = (TaskPagerItemViewHolder)h;
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        int realCount = getRealCount();
        // With no items, one placeholder row is counted, so the count is never zero.
        int emptycount = realCount == 0 ? 1 : 0;
        return emptycount + realCount + 0;
    }

    public int getRealCount(){
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        int realCount = getRealCount();
        // Every position has the same type: 2 while the list is empty, 1 otherwise.
        return realCount == 0 ? 2 : 1;
    }

    public void setData(ArrayList<TaskInfo> data) {
        this.data = data;
    }

    public void updateIndicator(){
        // buttons are inserted at index 0, so iterate backwards to keep order
        for (int i = getRealCount() - 1; i >= 0; i--) {
            RadioButton button = new RadioButton(bannerIndicator.getContext());
            button.setText(null);
            button.setButtonDrawable(null);

            StateListDrawableBuilder slb = new StateListDrawableBuilder();

            // Checked dots are filled with the color resource. Unchecked dots are transparent with
            // a DimenUtil.dp2px(1) stroke in the same color.
            RoundDrawable checked = new RoundDrawable();
            checked.setFillColor(bannerIndicator.getResources().getColor(R.color.zhaowo_green));
            slb.addCheckedState(checked);

            RoundDrawable nomal = new RoundDrawable();
            nomal.setFillColor(0);
            nomal.setStroke(DimenUtil.dp2px(1), bannerIndicator.getResources().getColor(R.color.zhaowo_green));
            slb.addNormalState(nomal);

            button.setBackgroundDrawable(slb.build());
            int size = DimenUtil.dp2pxInt(6);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(size, size);
            if(i != 0) lp.leftMargin = size;
            // Ids are 100 plus the item index. With 3 items, ids 102, 101 and 100 are inserted in
            // turn, which leaves them in the order 100, 101, 102. Every dot except 100 gets a left
            // margin of the dot size, and 100 is checked.
            button.setId(100 + i);
            bannerIndicator.addView(button, 0,lp);
            if(i == 0) bannerIndicator.check(button.getId());
        }
    }

    /**
     * Finds the card whose task id matches who's id and redraws only that row. Nothing happens
     * when the list is empty or no id matches.
     */
    public void update(TaskInfo who){
        if(getRealCount() == 0) return;
        for (int i = data.size() - 1; i >= 0; i--) {
            TaskInfo d = data.get(i);
            if(d.getTaskId().equals(who.getTaskId())){
               notifyItemChanged(i);
                return;
            }
        }
    }

}
