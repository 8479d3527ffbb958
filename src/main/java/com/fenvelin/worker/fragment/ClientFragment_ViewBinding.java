/*
 * Connects eleven view fields of ClientFragment to views inside its layout root and disconnects
 * them again. The constructor looks each one up in source once and stores it on the fragment;
 * unbind nulls the saved target first and then every field, so it can run only once. The fragment
 * must be bound before it uses these fields and must not use them after unbind.
 */
package com.fenvelin.worker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.R;

/**
 * Binds the client header, the task/team tabs and pager, and the edit and call buttons of
 * ClientFragment; each lookup throws if the id is missing or of the wrong type.
 */
public class ClientFragment_ViewBinding implements Unbinder {
  private ClientFragment target;

  @UiThread
  public ClientFragment_ViewBinding(ClientFragment target, View source) {
    this.target = target;

    // The quoted string only names the field in the error message thrown when the lookup fails.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.wedDate = Utils.findRequiredViewAsType(source, R.id.wed_date, "field 'wedDate'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.tabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'tabGroup'", RadioGroup.class);
    // The tab fields come from ids sub_tab_task and sub_tab_team, not from ids named after the
    // fields; renaming either id in the layout breaks these lookups.
    target.tabTask = Utils.findRequiredViewAsType(source, R.id.sub_tab_task, "field 'tabTask'", RadioButton.class);
    target.tabTeam = Utils.findRequiredViewAsType(source, R.id.sub_tab_team, "field 'tabTeam'", RadioButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.imgEditNickName = Utils.findRequiredViewAsType(source, R.id.img_edit_nickname, "field 'imgEditNickName'", ImageView.class);
    target.imgCall = Utils.findRequiredViewAsType(source, R.id.img_call, "field 'imgCall'", ImageView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the layout's views be collected once the fragment's view is gone,
    // even while the fragment object itself lives on.
    target.avatar = null;
    target.nickName = null;
    target.wedDate = null;
    target.address = null;
    target.tabGroup = null;
    target.tabTask = null;
    target.tabTeam = null;
    target.viewPager = null;
    target.imgEditNickName = null;
    target.imgCall = null;
    target.appbar = null;
  }
}
