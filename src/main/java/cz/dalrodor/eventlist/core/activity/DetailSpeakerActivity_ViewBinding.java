/*
 * Connects the six header views of DetailSpeakerActivity to its fields by id, and releases them
 * again. The one-argument constructor looks the views up under the activity's window decor view,
 * while the two-argument one accepts any root view. unbind may run only once: it clears the stored
 * target before nulling the fields, so a second call throws IllegalStateException.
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

public class DetailSpeakerActivity_ViewBinding implements Unbinder {
  private DetailSpeakerActivity target;

  @UiThread
  public DetailSpeakerActivity_ViewBinding(DetailSpeakerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailSpeakerActivity_ViewBinding(DetailSpeakerActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under source. For the
    // typed lookups, it also throws if the view is of another class.
    target.itemHeader = Utils.findRequiredViewAsType(source, R.id.item_header, "field 'itemHeader'", LinearLayout.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemInstitute = Utils.findRequiredViewAsType(source, R.id.item_institute, "field 'itemInstitute'", TextView.class);
    target.itemPlace = Utils.findRequiredViewAsType(source, R.id.item_place, "field 'itemPlace'", TextView.class);
    // The two containers are stored as plain View, so any view type is accepted for them.
    target.placeContainer = Utils.findRequiredView(source, R.id.item_place_container, "field 'placeContainer'");
    target.instituteContainer = Utils.findRequiredView(source, R.id.item_institute_container, "field 'instituteContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailSpeakerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHeader = null;
    target.itemName = null;
    target.itemInstitute = null;
    target.itemPlace = null;
    target.placeContainer = null;
    target.instituteContainer = null;
  }
}
