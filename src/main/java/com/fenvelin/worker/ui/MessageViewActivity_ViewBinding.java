/*
 * Binds MessageViewActivity's view fields by looking up each id in a root view and casting it to
 * the field's type, and clears them again in unbind. The one-argument constructor uses the
 * activity window's decor view as that root.
 */
package com.fenvelin.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;
import com.fenvelin.worker.widget.ScrollViewImpl;
import com.fenvelin.worker.widget.TitleView;

import fenvelin.hybridbridge.HybridWebView;

public class MessageViewActivity_ViewBinding implements Unbinder {
  private MessageViewActivity target;

  @UiThread
  public MessageViewActivity_ViewBinding(MessageViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageViewActivity_ViewBinding(MessageViewActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the id is missing, or, for the
    // typed lookups, if the view has another type, so the layout must contain all nine views.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", HybridWebView.class);
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
    target.messageDate = Utils.findRequiredViewAsType(source, R.id.message_date, "field 'messageDate'", TextView.class);
    target.messageAuthor = Utils.findRequiredViewAsType(source, R.id.message_author, "field 'messageAuthor'", TextView.class);
    target.activityMessageView = Utils.findRequiredViewAsType(source, R.id.activity_message_view, "field 'activityMessageView'", LinearLayout.class);
    target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
    target.subjectView = Utils.findRequiredViewAsType(source, R.id.subject_view, "field 'subjectView'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.web_scroll_view, "field 'scrollView'", ScrollViewImpl.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageViewActivity target = this.target;
    // A second unbind throws, since the first one set target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.webView = null;
    target.messageTitle = null;
    target.messageDate = null;
    target.messageAuthor = null;
    target.activityMessageView = null;
    target.placeHolder = null;
    target.subjectView = null;
    target.scrollView = null;
  }
}
