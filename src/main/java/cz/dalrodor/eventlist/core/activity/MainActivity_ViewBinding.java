/*
 * Binds the activity's CustomViewPager by id and reads the event_server string from the resources
 * of the view's context into the activity. Unbind clears only the pager field and leaves the
 * string in place.
 */
package cz.dalrodor.eventlist.core.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.view.CustomViewPager;

/**
 * Binds the annotated view fields and the eventServer string of MainActivity; unbind clears the views.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which blocks a second unbind.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binding against the decor view needs the activity's layout set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Fails unless main_viewpager is a CustomViewPager.
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mainViewPager'", CustomViewPager.class);

    // The resources come from the source view's context, which for the decor view is the activity
    // itself.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.eventServer = res.getString(R.string.event_server);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // eventServer is not cleared, since a string holds no reference into the view tree.
    target.mainViewPager = null;
  }
}
