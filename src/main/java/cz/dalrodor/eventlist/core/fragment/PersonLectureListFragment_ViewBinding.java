/*
 * Binds and clears the fragment's lecture RecyclerView field, in the form ButterKnife.bind uses.
 * The constructor looks up lecture_recycler_view in the inflated view and fails if it is missing
 * or is not a RecyclerView. unbind nulls the field and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class PersonLectureListFragment_ViewBinding implements Unbinder {
  private PersonLectureListFragment target;

  @UiThread
  public PersonLectureListFragment_ViewBinding(PersonLectureListFragment target, View source) {
    this.target = target;

    target.lectureRecyclerView = Utils.findRequiredViewAsType(source, R.id.lecture_recycler_view, "field 'lectureRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonLectureListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lectureRecyclerView = null;
  }
}
