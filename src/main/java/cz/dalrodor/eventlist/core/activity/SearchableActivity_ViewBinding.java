/*
 * Binds the activity's tab layout and result pager from its view tree by id, with type checks, and
 * clears both fields on unbind. The layout must be set before binding, and unbind may run only
 * once.
 */
package cz.dalrodor.eventlist.core.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

/**
 * Binds the annotated view fields of SearchableActivity; unbind clears them again.
 */
public class SearchableActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null on unbind, which makes a second unbind throw.
   */
  private SearchableActivity target;

  @UiThread
  public SearchableActivity_ViewBinding(SearchableActivity target) {
    // The decor view is the root, so both ids must be in the activity's current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchableActivity_ViewBinding(SearchableActivity target, View source) {
    this.target = target;

    // Fails when tabs_search_result is absent or is not a TabLayout.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_search_result, "field 'tabLayout'", TabLayout.class);
    // The result pager is bound under the field name mainViewPager, using the
    // search_result_viewpager id.
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.search_result_viewpager, "field 'mainViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchableActivity target = this.target;
    // Unbinding twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mainViewPager = null;
  }
}
