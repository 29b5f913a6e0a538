/*
 * Connects the views of the note screen layout to the matching fields of DetailLectureNoteActivity
 * and clears them again. A constructor looks each view up by id under a root view and assigns it
 * to the activity; unbind drops the activity reference and nulls the same nine fields.
 */
package cz.dalrodor.eventlist.core.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class DetailLectureNoteActivity_ViewBinding implements Unbinder {
  private DetailLectureNoteActivity target;

  /**
   * Uses the window's decor view as the root, so the lookup covers the whole activity layout.
   */
  @UiThread
  public DetailLectureNoteActivity_ViewBinding(DetailLectureNoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailLectureNoteActivity_ViewBinding(DetailLectureNoteActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent from the layout or, for
    // typed lookups, the view has another type; placeContainer and datesContainer stay plain View.
    target.itemHeader = Utils.findRequiredViewAsType(source, R.id.item_header, "field 'itemHeader'", LinearLayout.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemText'", TextView.class);
    target.itemDates = Utils.findRequiredViewAsType(source, R.id.item_dates, "field 'itemDates'", TextView.class);
    target.itemPlace = Utils.findRequiredViewAsType(source, R.id.item_place, "field 'itemPlace'", TextView.class);
    target.placeContainer = Utils.findRequiredView(source, R.id.item_place_container, "field 'placeContainer'");
    target.datesContainer = Utils.findRequiredView(source, R.id.item_dates_container, "field 'datesContainer'");
    target.itemCancelled = Utils.findRequiredViewAsType(source, R.id.item_cancelled, "field 'itemCancelled'", LinearLayout.class);
    target.editTextNote = Utils.findRequiredViewAsType(source, R.id.textNote, "field 'editTextNote'", EditText.class);
    target.clearImageButton = Utils.findRequiredViewAsType(source, R.id.img_clear_button, "field 'clearImageButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailLectureNoteActivity target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHeader = null;
    target.itemText = null;
    target.itemDates = null;
    target.itemPlace = null;
    target.placeContainer = null;
    target.datesContainer = null;
    target.itemCancelled = null;
    target.editTextNote = null;
    target.clearImageButton = null;
  }
}
