/*
 * Fills the recycler view field of MyProgrammeFragment from the inflated view and clears it again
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

public class MyProgrammeFragment_ViewBinding implements Unbinder {
  private MyProgrammeFragment target;

  @UiThread
  public MyProgrammeFragment_ViewBinding(MyProgrammeFragment target, View source) {
    this.target = target;

    // Throws if the view is missing from the source or is not a RecyclerView.
    target.lectureRecyclerView = Utils.findRequiredViewAsType(source, R.id.lecture_recycler_view, "field 'lectureRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProgrammeFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lectureRecyclerView = null;
  }
}
