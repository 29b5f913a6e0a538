/*
 * Binds ExhibitorsListFragment's recycler view from the inflated layout and clears it again in
 * unbind. unbind works once per binding; a second call throws IllegalStateException.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class ExhibitorsListFragment_ViewBinding implements Unbinder {
  private ExhibitorsListFragment target;

  @UiThread
  public ExhibitorsListFragment_ViewBinding(ExhibitorsListFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks exhibitors_recycler_view or that view is not a RecyclerView; the
    // quoted text names the field in the error.
    target.exhibitorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.exhibitors_recycler_view, "field 'exhibitorsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitorsListFragment target = this.target;
    // target is nulled just below, so a repeated unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exhibitorsRecyclerView = null;
  }
}
