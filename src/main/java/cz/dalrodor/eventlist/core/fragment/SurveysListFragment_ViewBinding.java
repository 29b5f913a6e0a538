/*
 * Links SurveysListFragment's surveysRecyclerView field to the view with id surveys_recycler_view
 * in the given root, and sets it to null on unbind. A second unbind throws IllegalStateException
 * because the first one clears the target reference.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class SurveysListFragment_ViewBinding implements Unbinder {
  private SurveysListFragment target;

  @UiThread
  public SurveysListFragment_ViewBinding(SurveysListFragment target, View source) {
    this.target = target;

    target.surveysRecyclerView = Utils.findRequiredViewAsType(source, R.id.surveys_recycler_view, "field 'surveysRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveysListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surveysRecyclerView = null;
  }
}
