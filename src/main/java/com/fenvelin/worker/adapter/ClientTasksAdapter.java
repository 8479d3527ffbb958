/*
 * Lists a client's tasks: unfinished task rows first, then a title row followed by finished task
 * rows. A single loading-tips row stands in whenever the list is empty. Each entry in data is a
 * TaskDescriber whose getType gives the view type, so list order alone decides what is drawn.
 * setStatus clears the list and sets the tips state, setData fills the list, and done moves one
 * task into the finished section.
 */
package com.fenvelin.worker.adapter;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvelin.old.widget.LoadingTips;
import com.fenvelin.worker.TaskAction;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.Client;
import com.fenvelin.worker.data.bean.TaskInfo;
import com.fenvelin.worker.holder.ClientTaskViewHolder;

import fenvelin.toolkit.DimenUtil;

import java.util.ArrayList;
import java.util.Date;

public class ClientTasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LoadingTips.OnRetryListener {

  static final int type_title = 1;
  static final int type_item = 0;
  static final int type_loadtips = 2;

  final TaskAction taskAction;

  ArrayList<TaskDescriber> data = new ArrayList<>();
  Client client;

  public final static int status_loading = 0;
  public final static int status_done = 1;
  public final static int status_faild = 2;

  /**
   * One of status_loading, status_done or status_faild, read only when the tips row is bound.
   */
  int status = status_loading;

  AppBarLayout appbar;

  public ClientTasksAdapter(AppBarLayout appbar, Client client, TaskAction taskAction) {
    this.taskAction = taskAction;
    this.client = client;
    this.appbar = appbar;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    if (viewType == type_item) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_task_item, parent, false);
      viewHolder = new ClientTaskViewHolder(view, client, taskAction);
    } else if (viewType == type_title) {
      TextView textView = new TextView(parent.getContext());
      // Title rows are plain TextViews, styled and filled in onBindViewHolder.
      viewHolder = new RecyclerView.ViewHolder(textView) {
      };
    } else if (viewType == type_loadtips) {
      LoadingTips loadingTips = new LoadingTips(parent.getContext());
      // A fixed 200dp height gives the progress, empty or retry state room even when there are no
      // other rows.
      loadingTips.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2pxInt(200)));
      loadingTips.setOnRetryListener(this);
      viewHolder = new RecyclerView.ViewHolder(loadingTips) {
      };
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // getItemViewType takes the type from the describer at the same position, so each cast below
    // matches the class stored there.
    int type = getItemViewType(position);
    if (type == type_item) {
      ClientTaskViewHolder taskViewHolder = (ClientTaskViewHolder) holder;
      TaskItemDescriber taskItemDescriber = (TaskItemDescriber) data.get(position);
      taskViewHolder.bind(taskItemDescriber);
    } else if (type == type_title) {
      TaskTitleDescriber titleDescriber = (TaskTitleDescriber) data.get(position);
      TextView textView = (TextView) holder.itemView;
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      textView.setTextColor(0xffb2b2b2);
      textView.setPadding(DimenUtil.dp2pxInt(10), DimenUtil.dp2pxInt(20), 0, 0);
      textView.setText(titleDescriber.title);
    } else if (type == type_loadtips) {
      LoadingTips loadingTips = (LoadingTips) holder.itemView;
      // status picks the tips view's state, and status_done with no data shows the empty-list
      // message.
      if (status == status_loading) {
        loadingTips.showProgress();
      } else if (status == status_done && data.isEmpty()) {
        loadingTips.showEmpty("暂无任务数据");
      } else if (status == status_done && !data.isEmpty()) {
        loadingTips.hideAll();
      } else if (status == status_faild) {
        loadingTips.showRetry();
      }
    }
  }

  /**
   * Also empties the list, which leaves only the tips row, drawn in the new status.
   */
  public void setStatus(int status) {
    this.status = status;
    data.clear();
    notifyDataSetChanged();
  }

  public static class TaskTitleDescriber implements TaskDescriber {
    final String title;

    TaskTitleDescriber(String title) {
      this.title = title;
    }

    @Override
    public int getType() {
      return type_title;
    }
  }

  public static class TaskItemDescriber implements TaskDescriber {
    final TaskInfo data;
    final boolean hasDone;

    public TaskInfo getData() {
      return data;
    }

    TaskItemDescriber(TaskInfo data, boolean hasDone) {
      this.data = data;
      this.hasDone = hasDone;
    }

    @Override
    public int getType() {
      return type_item;
    }
  }

  @Override
  public int getItemCount() {
    // With no data there is still one row, the loading tips.
    return data.isEmpty() ? 1 : data.size();
  }

  @Override
  public int getItemViewType(int position) {
    return data.isEmpty() ? type_loadtips : data.get(position).getType();
  }

  /**
   * Does not notify the view. The title and finished rows are added only when finishes is
   * non-empty: 2 unfinished and 1 finished task give 4 rows (item, item, title, item), while 2
   * unfinished and none finished give just 2.
   */
  public void setData(ArrayList<TaskInfo> unfinish, ArrayList<TaskInfo> finishes) {
    data.clear();
    for (TaskInfo taskInfo : unfinish) {
      data.add(new TaskItemDescriber(taskInfo, false));
    }
    if (!finishes.isEmpty()) {
      data.add(new TaskTitleDescriber("已完成"));
      for (TaskInfo taskInfo : finishes) {
        data.add(new TaskItemDescriber(taskInfo, true));
      }
    }
  }

  /**
   * Skips title rows and returns the index in data of the first task with an equal id, or -1 when
   * none matches.
   */
  public int findByTaskId(String taskId) {
    for (int i = 0; i < data.size(); i++) {
      TaskDescriber describer = data.get(i);
      if (describer instanceof TaskItemDescriber) {
        TaskItemDescriber item = (TaskItemDescriber) describer;
        if (item.getData().getTaskId().equals(taskId)) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Marks the task finished and moves it to the end of the list, under the "done" title (added
   * when it is the first finished task).
   */
  public void done(String taskId) {
    TaskItemDescriber item = null;
    int position = -1;
    for (int i = 0; i < data.size(); i++) {
      TaskDescriber describer = data.get(i);
      if (describer instanceof TaskItemDescriber) {
        TaskItemDescriber temp = (TaskItemDescriber) describer;
        if (temp.getData().getTaskId().equals(taskId)) {
          position = i;
          item = temp;
          break;
        }
      }
    }
    // An id not in the list changes nothing. For example, [A, B, title, C] with done(A) becomes
    // [B, title, C, A], and [A, B] becomes [B, title, A].
    if (position >= 0) {
      item.getData().setStatus("FINISHED");
      item.getData().setEndDate(new Date());
      data.remove(item);
      boolean hasTitle = false;
      // Scans the whole list, because the title's position depends on how many unfinished tasks
      // remain.
      for (TaskDescriber describer : data) {
        hasTitle |= describer instanceof TaskTitleDescriber;
      }
      if (!hasTitle) {
        data.add(new TaskTitleDescriber("已完成"));
      }
      // The moved describer keeps the hasDone value it was built with. Only its TaskInfo status
      // and end date change.
      data.add(item);
      notifyDataSetChanged();
    }
  }

  @Override
  public void onRetry(LoadingTips tipsView) {

  }

  /**
   * Common type of the rows in data. getType returns one of the type_ constants, which also serve
   * as view types.
   */
  interface TaskDescriber {
    int getType();
  }

  public void clear() {
    data.clear();
  }
}
