/*
 * Assigns AllTaskFragment's four view fields from views found by id in the inflated layout, and
 * clears them again on unbind. findRequiredViewAsType fails when a view is missing or has the
 * wrong type, so the layout must contain task_list, un_task_list, tv_line and line. unbind runs
 * only once: it nulls the target reference first, and a second call throws IllegalStateException.
 */
package com.fenvelin.worker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

public class AllTaskFragment_ViewBinding implements Unbinder {
  private AllTaskFragment target;

  @UiThread
  public AllTaskFragment_ViewBinding(AllTaskFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'listView'", ListView.class);
    target.unListView = Utils.findRequiredViewAsType(source, R.id.un_task_list, "field 'unListView'", ListView.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'lineTv'", TextView.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line, "field 'lineLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.unListView = null;
    target.lineTv = null;
    target.lineLayout = null;
  }
}
