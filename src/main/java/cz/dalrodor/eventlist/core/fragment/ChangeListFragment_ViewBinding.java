/*
 * Connects ChangeListFragment to its layout: the constructor finds the RecyclerView in the
 * inflated view and assigns it to changesRecyclerView, and unbind clears that field.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class ChangeListFragment_ViewBinding implements Unbinder {
  private ChangeListFragment target;

  @UiThread
  public ChangeListFragment_ViewBinding(ChangeListFragment target, View source) {
    this.target = target;

    target.changesRecyclerView = Utils.findRequiredViewAsType(source, R.id.changes_recycler_view, "field 'changesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeListFragment target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changesRecyclerView = null;
  }
}
