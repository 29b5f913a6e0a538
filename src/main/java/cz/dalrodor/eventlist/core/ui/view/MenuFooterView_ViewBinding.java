/*
 * Binds MenuFooterView's grid by its id and clears it on unbind. A missing grid, or a view of
 * another type, makes the constructor fail with the field name in its message.
 */
package cz.dalrodor.eventlist.core.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.ExpandableHeightGridView;

public class MenuFooterView_ViewBinding implements Unbinder {
  private MenuFooterView target;

  @UiThread
  public MenuFooterView_ViewBinding(MenuFooterView target) {
    this(target, target);
  }

  @UiThread
  public MenuFooterView_ViewBinding(MenuFooterView target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_socials, "field 'gridView'", ExpandableHeightGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFooterView target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
