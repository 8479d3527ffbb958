/*
 * Shows TeamTask items as rounded white cards inflated from task_list_item, each bound by
 * TaskItemViewHolder with the shared TaskAction. setData replaces the list as a whole, and remove
 * shrinks it one row at a time. getData and getDelays read it for callers.
 */
package com.fenvelin.worker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvelin.worker.TaskAction;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.TeamTask;
import com.fenvelin.worker.holder.TaskItemViewHolder;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts as an empty list so getItemCount works before setData is called.
     */
    ArrayList<TeamTask> data = new ArrayList<TeamTask>();
    final TaskAction taskAction;

    public TaskAdapter(TaskAction taskAction) {
        this.taskAction = taskAction;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the view layout params from the
        // parent, which the top margin below edits.
        View itemView = LayoutInflater.from(parent.getContext()).inflate( R.layout.task_list_item, parent, false);
        TaskItemViewHolder itemViewHolder = new TaskItemViewHolder(itemView,taskAction);

        float dp4 = DimenUtil.dp2px(4);
        RoundDrawable drawable = new RoundDrawable();
        drawable.setFillColor(0xFFFFFFFF);
        drawable.setRadius(dp4);

        itemView.setBackgroundDrawable(drawable);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if(lp != null) {
            lp.topMargin = DimenUtil.dp2pxInt(10);
        }
        itemView.setLayoutParams(lp);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TaskItemViewHolder)holder).bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(ArrayList<TeamTask> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so changes made through it bypass adapter notifications.
     */
    public ArrayList<TeamTask> getData() { return this.data; }

    /**
     * Removes only the first task whose id equals taskId and animates that row out. An unknown id
     * leaves the list untouched.
     */
    public void remove(String taskId) {
        int pos = -1;
        for (int i = 0, size = data.size(); i < size; i++) {
            TeamTask task = data.get(i);
            if(task.getTaskId().equals(taskId)) {
                pos = i;
                break;
            }
        }
        if(pos != -1) {
            data.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    /**
     * Searches linearly and returns the first task with a matching id, or null if none matches.
     */
    private TeamTask getTaskById(String taskId) {
        Iterator<TeamTask> iterator = data.iterator();
        while (iterator.hasNext()) {
            TeamTask teamTask = iterator.next();
            if (teamTask.getTaskId().equals(taskId))
                return teamTask;
        }
        return null;
    }

    /**
     * Collects the tasks whose getDelays is positive into a new list, in list order. An empty
     * adapter gives an empty list.
     */
    public List<TeamTask> getDelays()
    {
        List<TeamTask> result = new ArrayList<>();
        for(TeamTask teamTask : data)
        {
            if (teamTask.getDelays() > 0)
                result.add(teamTask);
        }
        return result;
    }
}
