/*
 * Binds DetailSurveyActivity's header layout, title text and subtitle text to its fields. It uses
 * the window decor view as the root unless another root is passed. Each lookup throws if its id is
 * missing or its view has the wrong class. unbind works only once: it clears the target first, so
 * a repeated call throws IllegalStateException, and then nulls the three fields.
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

public class DetailSurveyActivity_ViewBinding implements Unbinder {
  private DetailSurveyActivity target;

  @UiThread
  public DetailSurveyActivity_ViewBinding(DetailSurveyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailSurveyActivity_ViewBinding(DetailSurveyActivity target, View source) {
    this.target = target;

    target.itemHeader = Utils.findRequiredViewAsType(source, R.id.item_header, "field 'itemHeader'", LinearLayout.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemText'", TextView.class);
    target.itemSubtext = Utils.findRequiredViewAsType(source, R.id.item_subtext, "field 'itemSubtext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailSurveyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHeader = null;
    target.itemText = null;
    target.itemSubtext = null;
  }
}
