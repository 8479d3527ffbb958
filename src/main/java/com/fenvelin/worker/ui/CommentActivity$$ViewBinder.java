/*
 * Wires five view fields of a CommentActivity to views looked up by resource id in the given
 * source, and clears the same fields again in unbind, so bind must run before the fields are used.
 */
package com.fenvelin.worker.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.fenvelin.worker.R;

import fenvelin.viewkit.IconButton;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted field description in its message, when the id is
    // absent, so a layout lacking any of these ids stops binding at that view; castView then casts
    // it to the field's declared type.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.radio_comment, "field 'radioComment'");
    target.radioComment = finder.castView(view, R.id.radio_comment, "field 'radioComment'");
    view = finder.findRequiredView(source, R.id.radio_uncomment, "field 'radioUncomment'");
    target.radioUncomment = finder.castView(view, R.id.radio_uncomment, "field 'radioUncomment'");
    view = finder.findRequiredView(source, R.id.tab_group, "field 'tabGroup'");
    target.tabGroup = finder.castView(view, R.id.tab_group, "field 'tabGroup'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  /**
   * Nulls exactly the fields set in bind, dropping the target's view references.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.radioComment = null;
    target.radioUncomment = null;
    target.tabGroup = null;
    target.viewPager = null;
  }
}
