/*
 * Binds the seven @BindView fields of DetailLectureQuestionActivity to views found under a root
 * view, which by default is the window's decor view, and sets them back to null in unbind. Every
 * lookup uses Butterknife's required variants, which throw when an id is missing, or when
 * findRequiredViewAsType finds a view of the wrong type. The field names passed in are used only
 * in those error messages.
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

public class DetailLectureQuestionActivity_ViewBinding implements Unbinder {

  private DetailLectureQuestionActivity target;

  @UiThread
  public DetailLectureQuestionActivity_ViewBinding(DetailLectureQuestionActivity target) {
    // Uses the decor view as the root, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailLectureQuestionActivity_ViewBinding(DetailLectureQuestionActivity target,
      View source) {
    this.target = target;

    target.itemHeader = Utils.findRequiredViewAsType(source, R.id.item_header, "field 'itemHeader'", LinearLayout.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemText'", TextView.class);
    target.itemDates = Utils.findRequiredViewAsType(source, R.id.item_dates, "field 'itemDates'", TextView.class);
    target.itemPlace = Utils.findRequiredViewAsType(source, R.id.item_place, "field 'itemPlace'", TextView.class);
    target.placeContainer = Utils.findRequiredView(source, R.id.item_place_container, "field 'placeContainer'");
    target.datesContainer = Utils.findRequiredView(source, R.id.item_dates_container, "field 'datesContainer'");
    target.itemCancelled = Utils.findRequiredViewAsType(source, R.id.item_cancelled, "field 'itemCancelled'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailLectureQuestionActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHeader = null;
    target.itemText = null;
    target.itemDates = null;
    target.itemPlace = null;
    target.placeContainer = null;
    target.datesContainer = null;
    target.itemCancelled = null;
  }
}
