/*
 * Attaches ContentFragment's TabGroup and FrameLayout fields to views in its layout, and releases
 * them on unbind, which can be called only once.
 */
package com.fenvelin.worker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

import fenvelin.viewkit.TabGroup;

/**
 * Binds ContentFragment's tab bar and red-dot layer by id (each one required) and clears them
 * again on unbind.
 */
public class ContentFragment_ViewBinding implements Unbinder {
  private ContentFragment target;

  @UiThread
  public ContentFragment_ViewBinding(ContentFragment target, View source) {
    this.target = target;

    // TabGroup comes from the viewkit package, so the view with id tab_group in this layout must
    // be that class or a subclass of it.
    target.tabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'tabGroup'", TabGroup.class);
    target.reddotsLayout = Utils.findRequiredViewAsType(source, R.id.reddots_layout, "field 'reddotsLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentFragment target = this.target;
    // Clearing target first is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabGroup = null;
    target.reddotsLayout = null;
  }
}
