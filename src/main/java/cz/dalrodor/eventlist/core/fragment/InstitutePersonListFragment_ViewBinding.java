/*
 * Binds an InstitutePersonListFragment's recycler view field from the inflated view and clears it
 * again on unbind, which may be called only once per binding.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class InstitutePersonListFragment_ViewBinding implements Unbinder {
  private InstitutePersonListFragment target;

  @UiThread
  public InstitutePersonListFragment_ViewBinding(InstitutePersonListFragment target, View source) {
    this.target = target;

    // Throws an exception that names the given field when the view with this id is missing or is
    // not a RecyclerView.
    target.peopleRecyclerView = Utils.findRequiredViewAsType(source, R.id.people_recycler_view, "field 'peopleRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstitutePersonListFragment target = this.target;
    // A null target means unbind already ran, since it nulls this.target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peopleRecyclerView = null;
  }
}
