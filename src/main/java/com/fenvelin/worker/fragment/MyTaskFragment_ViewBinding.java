/*
 * Connects MyTaskFragment's four view fields to their ids in the inflated layout and clears them
 * on unbind. Each lookup throws if the id is missing or the view has another type. unbind forgets
 * the fragment on its first call, so a second call throws IllegalStateException.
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

public class MyTaskFragment_ViewBinding implements Unbinder {
  private MyTaskFragment target;

  @UiThread
  public MyTaskFragment_ViewBinding(MyTaskFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'listView'", ListView.class);
    target.unListView = Utils.findRequiredViewAsType(source, R.id.un_task_list, "field 'unListView'", ListView.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'lineTv'", TextView.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line, "field 'lineLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.listView = null;
    target.unListView = null;
    target.lineTv = null;
    target.lineLayout = null;
  }
}
