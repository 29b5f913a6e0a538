/*
 * Binds DetailExhibitorActivity's six view fields to views found by id and clears them on unbind.
 * The one-argument constructor searches the activity window's decor view, so it must run after the
 * content view is set; unbind may be called only once.
 */
package cz.dalrodor.eventlist.core.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class DetailExhibitorActivity_ViewBinding implements Unbinder {
  private DetailExhibitorActivity target;

  @UiThread
  public DetailExhibitorActivity_ViewBinding(DetailExhibitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailExhibitorActivity_ViewBinding(DetailExhibitorActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent, naming the field in the message; the AsType
    // form also throws when the view has a different class.
    target.itemHeader = Utils.findRequiredViewAsType(source, R.id.item_header, "field 'itemHeader'", LinearLayout.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemSite = Utils.findRequiredViewAsType(source, R.id.item_site, "field 'itemSite'", TextView.class);
    target.itemPlace = Utils.findRequiredViewAsType(source, R.id.item_place, "field 'itemPlace'", TextView.class);
    target.placeContainer = Utils.findRequiredView(source, R.id.item_place_container, "field 'placeContainer'");
    target.siteContainer = Utils.findRequiredView(source, R.id.item_dates_container, "field 'siteContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailExhibitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of running again.
    this.target = null;

    target.itemHeader = null;
    target.itemName = null;
    target.itemSite = null;
    target.itemPlace = null;
    target.placeContainer = null;
    target.siteContainer = null;
  }
}
