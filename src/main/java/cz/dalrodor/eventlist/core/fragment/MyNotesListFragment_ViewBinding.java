/*
 * Fills the recycler view field of MyNotesListFragment from the inflated view and clears it again
 * when bindings are released.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class MyNotesListFragment_ViewBinding implements Unbinder {
  private MyNotesListFragment target;

  @UiThread
  public MyNotesListFragment_ViewBinding(MyNotesListFragment target, View source) {
    this.target = target;

    // Throws if the view is missing from the source or is not a RecyclerView.
    target.myNotesRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_notes_recycler_view, "field 'myNotesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNotesListFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myNotesRecyclerView = null;
  }
}
