/*
 * Binds FilesListFragment's recycler view from the inflated layout and reads event_server from the
 * resources of that layout's context. unbind clears only the recycler view, leaving eventServer
 * set, and works once; a second call throws IllegalStateException.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class FilesListFragment_ViewBinding implements Unbinder {
  private FilesListFragment target;

  @UiThread
  public FilesListFragment_ViewBinding(FilesListFragment target, View source) {
    this.target = target;

    // Throws if files_recycler_view is absent from the layout or is not a RecyclerView.
    target.filesRecyclerView = Utils.findRequiredViewAsType(source, R.id.files_recycler_view, "field 'filesRecyclerView'", RecyclerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Read once at bind time; the fragment uses this value for every later tap.
    target.eventServer = res.getString(R.string.event_server);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilesListFragment target = this.target;
    // target is nulled just below, so a repeated unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filesRecyclerView = null;
  }
}
