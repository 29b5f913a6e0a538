/*
 * Fills LectureAbstractFragment's text view field from the inflated source view and empties it on
 * unbind; calling unbind a second time throws.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class LectureAbstractFragment_ViewBinding implements Unbinder {
  private LectureAbstractFragment target;

  @UiThread
  public LectureAbstractFragment_ViewBinding(LectureAbstractFragment target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not a TextView; the quoted field name is used
    // in that message.
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureAbstractFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContent = null;
  }
}
