/*
 * Connects MyProgrammeActivity's annotated fields to its layout. The constructors look up the date
 * spinner, view pager and tab layout by id and load the event server string, and unbind clears the
 * view fields again.
 */
package cz.dalrodor.eventlist.core.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.view.CustomViewPager;

public class MyProgrammeActivity_ViewBinding implements Unbinder {
  private MyProgrammeActivity target;

  @UiThread
  public MyProgrammeActivity_ViewBinding(MyProgrammeActivity target) {
    // Uses the window's decor view as the root, so the views are looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProgrammeActivity_ViewBinding(MyProgrammeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.spinnerDate = Utils.findRequiredViewAsType(source, R.id.spinner_date, "field 'spinnerDate'", Spinner.class);
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.my_programme_viewpager, "field 'mainViewPager'", CustomViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_my_programme, "field 'tabLayout'", TabLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.eventServer = res.getString(R.string.event_server);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProgrammeActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target; the eventServer string is left
    // in place.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerDate = null;
    target.mainViewPager = null;
    target.tabLayout = null;
  }
}
