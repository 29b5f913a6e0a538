/*
 * Connects an InstituteLectureListFragment to its layout. The constructor fills the fragment's
 * recycler view field from the source view, and unbind nulls it again so the fragment no longer
 * holds the old view.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class InstituteLectureListFragment_ViewBinding implements Unbinder {
  private InstituteLectureListFragment target;

  @UiThread
  public InstituteLectureListFragment_ViewBinding(InstituteLectureListFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view found is not a RecyclerView; the quoted field name
    // appears in that error.
    target.lectureRecyclerView = Utils.findRequiredViewAsType(source, R.id.lecture_recycler_view, "field 'lectureRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstituteLectureListFragment target = this.target;
    // this.target is cleared just below, so a second unbind call lands here and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lectureRecyclerView = null;
  }
}
