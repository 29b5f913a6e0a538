/*
 * Binds HomeFeedFragment's recycler view from the inflated layout and clears it in unbind. Each
 * binding unbinds once; a repeated call throws IllegalStateException.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class HomeFeedFragment_ViewBinding implements Unbinder {
  private HomeFeedFragment target;

  @UiThread
  public HomeFeedFragment_ViewBinding(HomeFeedFragment target, View source) {
    this.target = target;

    // Throws if home_feed_recycler_view is missing from the layout or is not a RecyclerView.
    target.homeFeedRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_feed_recycler_view, "field 'homeFeedRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the check above.
    this.target = null;

    target.homeFeedRecyclerView = null;
  }
}
