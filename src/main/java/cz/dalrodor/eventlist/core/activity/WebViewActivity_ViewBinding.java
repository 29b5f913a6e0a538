/*
 * Looks up the activity's web view, progress bar and no-data layout by id and type and stores them
 * in its fields; unbind nulls all three. The layout must be set first, and only one unbind is
 * allowed.
 */
package cz.dalrodor.eventlist.core.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.view.NestedWebView;

/**
 * Binds the annotated view fields of WebViewActivity; unbind clears them again.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, so a repeat unbind throws.
   */
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Using the decor view requires the activity's layout to already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // The web view must be the NestedWebView class or a subclass, or the lookup fails.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", NestedWebView.class);
    target.loadProgress = Utils.findRequiredViewAsType(source, R.id.load_progress, "field 'loadProgress'", ProgressBar.class);
    // no_data must be a LinearLayout.
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loadProgress = null;
    target.noData = null;
  }
}
