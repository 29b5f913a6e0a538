/*
 * Fills the view and string fields of a ProgrammeActivity, then clears them on request. The
 * one-argument constructor looks every view up under the activity window's decor view. unbind
 * drops the target and nulls the four view fields, so a second call throws IllegalStateException.
 */
package cz.dalrodor.eventlist.core.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class ProgrammeActivity_ViewBinding implements Unbinder {
  private ProgrammeActivity target;

  @UiThread
  public ProgrammeActivity_ViewBinding(ProgrammeActivity target) {
    // The decor view is the root of the whole window, so every bound id must exist somewhere in
    // the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgrammeActivity_ViewBinding(ProgrammeActivity target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.spinnerDate = Utils.findRequiredViewAsType(source, R.id.spinner_date, "field 'spinnerDate'", Spinner.class);
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.programme_viewpager, "field 'mainViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_hall, "field 'tabLayout'", TabLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // eventServer is read from resources rather than from a view, and unbind leaves it untouched.
    target.eventServer = res.getString(R.string.event_server);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the view fields can still be
    // cleared afterwards.
    ProgrammeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.spinnerDate = null;
    target.mainViewPager = null;
    target.tabLayout = null;
  }
}
