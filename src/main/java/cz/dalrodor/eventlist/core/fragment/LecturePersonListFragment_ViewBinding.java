/*
 * Connects a LecturePersonListFragment to its layout. The constructor finds the people recycler
 * view in the root view and stores it in the fragment, and unbind sets that field back to null.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class LecturePersonListFragment_ViewBinding implements Unbinder {
  private LecturePersonListFragment target;

  @UiThread
  public LecturePersonListFragment_ViewBinding(LecturePersonListFragment target, View source) {
    this.target = target;

    // The required lookup casts to RecyclerView and fails when the layout has no view with this
    // id.
    target.peopleRecyclerView = Utils.findRequiredViewAsType(source, R.id.people_recycler_view, "field 'peopleRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LecturePersonListFragment target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peopleRecyclerView = null;
  }
}
