/*
 * Binds PartnersView's slider and its page indicator by id, and clears both on unbind. The
 * one-argument constructor searches within the target itself. A missing view, or one of another
 * type, fails with the field name in its message.
 */
package cz.dalrodor.eventlist.core.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;

import cz.dalrodor.eventlist.core.R;

public class PartnersView_ViewBinding implements Unbinder {
  private PartnersView target;

  @UiThread
  public PartnersView_ViewBinding(PartnersView target) {
    this(target, target);
  }

  @UiThread
  public PartnersView_ViewBinding(PartnersView target, View source) {
    this.target = target;

    target.sliderPartners = Utils.findRequiredViewAsType(source, R.id.slider, "field 'sliderPartners'", SliderLayout.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.slider_indicator, "field 'pagerIndicator'", PagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnersView target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sliderPartners = null;
    target.pagerIndicator = null;
  }
}
