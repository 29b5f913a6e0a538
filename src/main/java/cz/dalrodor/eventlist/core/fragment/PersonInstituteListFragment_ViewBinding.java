/*
 * Binds PersonInstituteListFragment's recycler view by resource id, failing with a message naming
 * the field if it is missing or not a RecyclerView. unbind clears it and may be called only once.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class PersonInstituteListFragment_ViewBinding implements Unbinder {
  private PersonInstituteListFragment target;

  @UiThread
  public PersonInstituteListFragment_ViewBinding(PersonInstituteListFragment target, View source) {
    this.target = target;

    target.institutesRecyclerView = Utils.findRequiredViewAsType(source, R.id.institutes_recycler_view, "field 'institutesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInstituteListFragment target = this.target;
    // Repeating unbind throws, since target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.institutesRecyclerView = null;
  }
}
