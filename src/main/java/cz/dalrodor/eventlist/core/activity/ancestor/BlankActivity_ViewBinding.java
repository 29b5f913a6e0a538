/*
 * Reads the event_server string resource into a BlankActivity's eventServer field. Both the
 * one-argument and the View constructors end in the Context constructor, which uses either the
 * activity itself or the view's context. Only a string is bound, so unbind has nothing to release.
 */
package cz.dalrodor.eventlist.core.activity.ancestor;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import cz.dalrodor.eventlist.core.R;

public class BlankActivity_ViewBinding implements Unbinder {
  @UiThread
  public BlankActivity_ViewBinding(BlankActivity target) {
    this(target, target);
  }

  /**
   * @deprecated Use {@link #BlankActivity_ViewBinding(BlankActivity, android.content.Context)} for local binding.
   */
  @Deprecated
  @UiThread
  public BlankActivity_ViewBinding(BlankActivity target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public BlankActivity_ViewBinding(BlankActivity target, Context context) {
    Resources res = context.getResources();
    target.eventServer = res.getString(R.string.event_server);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
