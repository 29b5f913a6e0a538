/*
 * Looks up the RecyclerView with id speakers_recycler_view in the given view and stores it in the
 * fragment's speakersRecyclerView field, then clears that field on unbind.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class SpeakersListFragment_ViewBinding implements Unbinder {
  private SpeakersListFragment target;

  @UiThread
  public SpeakersListFragment_ViewBinding(SpeakersListFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView; the quoted field name goes into the
    // error message.
    target.speakersRecyclerView = Utils.findRequiredViewAsType(source, R.id.speakers_recycler_view, "field 'speakersRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakersListFragment target = this.target;
    // Unbinding a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speakersRecyclerView = null;
  }
}
