/*
 * Finds the activity's map spinner by id and type and stores it in the activity's field; unbind
 * nulls that field and may run only once.
 */
package cz.dalrodor.eventlist.core.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

/**
 * Binds the annotated view fields of MapActivity; unbind clears them again.
 */
public class MapActivity_ViewBinding implements Unbinder {
  /**
   * After unbind this is null; a second unbind throws.
   */
  private MapActivity target;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // Relies on the layout already being set, because the decor view is the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    // Fails when spinner_map is absent or is not a Spinner.
    target.spinnerMap = Utils.findRequiredViewAsType(source, R.id.spinner_map, "field 'spinnerMap'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerMap = null;
  }
}
