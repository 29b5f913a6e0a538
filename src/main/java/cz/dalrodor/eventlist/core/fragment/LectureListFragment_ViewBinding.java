/*
 * Connects a LectureListFragment to its layout. The constructor looks up the recycler view in the
 * given root view and assigns it to the fragment's field, and unbind clears that field again.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class LectureListFragment_ViewBinding implements Unbinder {
  private LectureListFragment target;

  @UiThread
  public LectureListFragment_ViewBinding(LectureListFragment target, View source) {
    this.target = target;

    // Finds the view by id and casts it to RecyclerView; the lookup fails if the layout lacks that
    // id.
    target.lectureRecyclerView = Utils.findRequiredViewAsType(source, R.id.lecture_recycler_view, "field 'lectureRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureListFragment target = this.target;
    // A second unbind throws, because the first call set target to null and cleared the fragment's
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lectureRecyclerView = null;
  }
}
