/*
 * Binds and clears four view fields of the person list fragment, in the form ButterKnife.bind
 * uses: the view switcher, the recycler view, the fast scroller and its section indicator. The
 * constructor looks each one up by id in the inflated layout and fails if any is missing or of
 * another type, so the layout must contain all four. unbind nulls every field and the stored
 * target, and a second unbind throws IllegalStateException.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.FastScrollSectionIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class PersonListFragment_ViewBinding implements Unbinder {
  private PersonListFragment target;

  @UiThread
  public PersonListFragment_ViewBinding(PersonListFragment target, View source) {
    this.target = target;

    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.load_list_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.personRecyclerView = Utils.findRequiredViewAsType(source, R.id.person_recycler_view, "field 'personRecyclerView'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
    target.fastScrollSectionIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'fastScrollSectionIndicator'", FastScrollSectionIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSwitcher = null;
    target.personRecyclerView = null;
    target.fastScroller = null;
    target.fastScrollSectionIndicator = null;
  }
}
