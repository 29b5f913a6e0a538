/*
 * Binds VideosListFragment's videosRecyclerView to the view with id videos_recycler_view inside a
 * given root, and clears that field again on unbind. The lookup happens once, in the constructor,
 * and unbind may succeed only once.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class VideosListFragment_ViewBinding implements Unbinder {
  private VideosListFragment target;

  @UiThread
  public VideosListFragment_ViewBinding(VideosListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or is not a RecyclerView, and names the
    // field in its message.
    target.videosRecyclerView = Utils.findRequiredViewAsType(source, R.id.videos_recycler_view, "field 'videosRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideosListFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videosRecyclerView = null;
  }
}
