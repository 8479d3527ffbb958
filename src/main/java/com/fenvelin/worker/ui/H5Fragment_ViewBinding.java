/*
 * Takes the fragment's root view and looks up seven views of the web page screen: back button,
 * title bar, title text, share image, web view, refresh layout and empty text. It stores them in
 * the fragment's fields. unbind puts every field back to null and can run only once.
 */
package com.fenvelin.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

import fenvelin.hybridbridge.HybridWebView;
import fenvelin.viewkit.IconButton;

/**
 * Binds H5Fragment's view fields from the fragment's root view and clears them again on unbind.
 */
public class H5Fragment_ViewBinding implements Unbinder {
  private H5Fragment target;

  /**
   * Only a root view is accepted here, because a fragment has no window of its own to search.
   */
  @UiThread
  public H5Fragment_ViewBinding(H5Fragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is of another type, with the quoted
    // field name in the message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", IconButton.class);
    target.spanTitle = Utils.findRequiredViewAsType(source, R.id.span_title, "field 'spanTitle'", RelativeLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
    // The view must be a HybridWebView, not just any WebView, or the cast check fails.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", HybridWebView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H5Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind fail at the check above.
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of its destroyed layout.
    target.btnBack = null;
    target.spanTitle = null;
    target.textTitle = null;
    target.imgShare = null;
    target.webView = null;
    target.refresh = null;
    target.textEmpty = null;
  }
}
