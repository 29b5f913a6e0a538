/*
 * Binds PersonItemFragment's name TextView by resource id, failing with a message naming the field
 * when it is absent or of another type. unbind clears it and may be called only once.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class PersonItemFragment_ViewBinding implements Unbinder {
  private PersonItemFragment target;

  @UiThread
  public PersonItemFragment_ViewBinding(PersonItemFragment target, View source) {
    this.target = target;

    target.personName = Utils.findRequiredViewAsType(source, R.id.person_name_textview, "field 'personName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonItemFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personName = null;
  }
}
