/*
 * Fills the activity's header and text fields from its view tree by id, checking each view's type,
 * and empties them on unbind. The activity must have its layout set before binding, and each
 * binding can be unbound only once.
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

/**
 * Binds the annotated view fields of DetailPeopleActivity; unbind clears them again.
 */
public class DetailPeopleActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. After unbind it is null, and that null is what makes a repeat unbind
   * throw.
   */
  private DetailPeopleActivity target;

  @UiThread
  public DetailPeopleActivity_ViewBinding(DetailPeopleActivity target) {
    // Uses the window's decor view, so both ids must exist in the layout already set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailPeopleActivity_ViewBinding(DetailPeopleActivity target, View source) {
    this.target = target;

    // Throws when item_header is missing from the tree or is not a LinearLayout.
    target.itemHeader = Utils.findRequiredViewAsType(source, R.id.item_header, "field 'itemHeader'", LinearLayout.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailPeopleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHeader = null;
    target.itemText = null;
  }
}
