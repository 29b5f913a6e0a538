/*
 * Wires the activity's pager and its previous and next image buttons from the view tree into its
 * fields, with each view's type checked. Unbind nulls all three fields and may run only once.
 */
package cz.dalrodor.eventlist.core.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

/**
 * Binds the annotated view fields of GalleryItemActivity; unbind clears them again.
 */
public class GalleryItemActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null on unbind, so a later unbind throws.
   */
  private GalleryItemActivity target;

  @UiThread
  public GalleryItemActivity_ViewBinding(GalleryItemActivity target) {
    // The decor view is the root, so pager and both buttons must be in the layout already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryItemActivity_ViewBinding(GalleryItemActivity target, View source) {
    this.target = target;

    // The pager is looked up as the support ViewPager type, so the layout must hold that class or
    // a subclass.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    // The previous and next buttons are typed as ImageView, so any view of that type under these
    // ids satisfies the lookup.
    target.buttonPrevious = Utils.findRequiredViewAsType(source, R.id.image_button_previous, "field 'buttonPrevious'", ImageView.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.image_button_next, "field 'buttonNext'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryItemActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.buttonPrevious = null;
    target.buttonNext = null;
  }
}
