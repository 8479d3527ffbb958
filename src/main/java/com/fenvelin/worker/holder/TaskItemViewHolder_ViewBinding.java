/*
 * Fills a team task row holder's eight view fields from its item view, six display views and two
 * buttons. unbind clears them after nulling the holder reference, so calling it twice throws.
 */
package com.fenvelin.worker.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.R;

import fenvelin.viewkit.IconButton;

/**
 * Binds the team task row's texts, avatar and its done and change-date buttons; each lookup throws
 * if the id is missing or of the wrong type.
 */
public class TaskItemViewHolder_ViewBinding implements Unbinder {
  private TaskItemViewHolder target;

  @UiThread
  public TaskItemViewHolder_ViewBinding(TaskItemViewHolder target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing id throws before later fields are set,
    // leaving the holder partly bound.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.wedDate = Utils.findRequiredViewAsType(source, R.id.wed_date, "field 'wedDate'", TextView.class);
    target.textState = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'textState'", TextView.class);
    // taskDone needs only a plain Button, while taskLast, bound to id task_last, must be viewkit's
    // IconButton.
    target.taskDone = Utils.findRequiredViewAsType(source, R.id.task_done, "field 'taskDone'", Button.class);
    target.taskLast = Utils.findRequiredViewAsType(source, R.id.task_last, "field 'taskLast'", IconButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so the holder must not touch them again.
    target.textTitle = null;
    target.textDesc = null;
    target.avatar = null;
    target.nickName = null;
    target.wedDate = null;
    target.textState = null;
    target.taskDone = null;
    target.taskLast = null;
  }
}
