/*
 * Attaches LectureInstituteListFragment's recycler view field to the view with the matching id and
 * detaches it on unbind, so the fragment drops its reference to the old layout.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class LectureInstituteListFragment_ViewBinding implements Unbinder {
  private LectureInstituteListFragment target;

  @UiThread
  public LectureInstituteListFragment_ViewBinding(LectureInstituteListFragment target, View source) {
    this.target = target;

    // Throws when no view has this id or the view is not a RecyclerView; the quoted field name
    // appears in the error.
    target.institutesRecyclerView = Utils.findRequiredViewAsType(source, R.id.institutes_recycler_view, "field 'institutesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureInstituteListFragment target = this.target;
    // Because unbind nulls this.target, any call after the first reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.institutesRecyclerView = null;
  }
}
