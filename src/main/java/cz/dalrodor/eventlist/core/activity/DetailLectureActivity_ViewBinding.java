/*
 * Assigns the annotated view fields of DetailLectureActivity by looking each id up under a root
 * view, and nulls them again in unbind. The one-argument constructor takes the window's decor view
 * as that root, so it only finds views once the content view is set. unbind works once; a second
 * call throws IllegalStateException.
 */
package cz.dalrodor.eventlist.core.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class DetailLectureActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are bound; it becomes null after unbind.
   */
  private DetailLectureActivity target;

  @UiThread
  public DetailLectureActivity_ViewBinding(DetailLectureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailLectureActivity_ViewBinding(DetailLectureActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.itemHeader = Utils.findRequiredViewAsType(source, R.id.item_header, "field 'itemHeader'", LinearLayout.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemText'", TextView.class);
    target.itemDates = Utils.findRequiredViewAsType(source, R.id.item_dates, "field 'itemDates'", TextView.class);
    target.itemPlace = Utils.findRequiredViewAsType(source, R.id.item_place, "field 'itemPlace'", TextView.class);
    target.placeContainer = Utils.findRequiredView(source, R.id.item_place_container, "field 'placeContainer'");
    target.datesContainer = Utils.findRequiredView(source, R.id.item_dates_container, "field 'datesContainer'");
    target.itemCancelled = Utils.findRequiredViewAsType(source, R.id.item_cancelled, "field 'itemCancelled'", LinearLayout.class);
    target.fabEditNote = Utils.findRequiredViewAsType(source, R.id.fab_edit_note, "field 'fabEditNote'", FloatingActionButton.class);
    target.fabEditQuestion = Utils.findRequiredViewAsType(source, R.id.fab_edit_question, "field 'fabEditQuestion'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailLectureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above and fails at once.
    this.target = null;

    target.itemHeader = null;
    target.itemText = null;
    target.itemDates = null;
    target.itemPlace = null;
    target.placeContainer = null;
    target.datesContainer = null;
    target.itemCancelled = null;
    target.fabEditNote = null;
    target.fabEditQuestion = null;
  }
}
