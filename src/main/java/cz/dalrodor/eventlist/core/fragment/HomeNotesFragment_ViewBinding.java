/*
 * Connects a HomeNotesFragment to its inflated layout. The constructor finds the recycler view by
 * id and stores it in the fragment's field, and unbind clears that field again; each binding can
 * be unbound only once.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class HomeNotesFragment_ViewBinding implements Unbinder {
  private HomeNotesFragment target;

  @UiThread
  public HomeNotesFragment_ViewBinding(HomeNotesFragment target, View source) {
    this.target = target;

    // Fails with an exception that names the given field if the id is missing from the source view
    // or the view is not a RecyclerView.
    target.homeNotesRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_notes_recycler_view, "field 'homeNotesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNotesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeNotesRecyclerView = null;
  }
}
