/*
 * Binds and clears the fragment's institute RecyclerView field, in the form ButterKnife.bind uses.
 * The constructor requires institutes_recycler_view to exist in the inflated layout as a
 * RecyclerView and fails otherwise. unbind nulls the field and the stored target, and a second
 * call throws IllegalStateException.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class SearchInstituteListFragment_ViewBinding implements Unbinder {
  private SearchInstituteListFragment target;

  @UiThread
  public SearchInstituteListFragment_ViewBinding(SearchInstituteListFragment target, View source) {
    this.target = target;

    target.institutesRecyclerView = Utils.findRequiredViewAsType(source, R.id.institutes_recycler_view, "field 'institutesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchInstituteListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.institutesRecyclerView = null;
  }
}
