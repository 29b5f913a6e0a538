/*
 * Connects a LinksListFragment to its layout. The constructor finds the links recycler view in the
 * given root view and stores it in the fragment's field, and unbind clears it.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class LinksListFragment_ViewBinding implements Unbinder {
  private LinksListFragment target;

  @UiThread
  public LinksListFragment_ViewBinding(LinksListFragment target, View source) {
    this.target = target;

    // Finds the required view and casts it to RecyclerView; the lookup fails if the layout does
    // not contain this id.
    target.linksRecyclerView = Utils.findRequiredViewAsType(source, R.id.links_recycler_view, "field 'linksRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinksListFragment target = this.target;
    // unbind only works once, because target is cleared before the fragment's field is set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linksRecyclerView = null;
  }
}
