/*
 * Binds MenuHeaderView's three text views, side panel and header image by id, and reads the event
 * server string from resources. The one-argument constructor searches within the target itself. A
 * missing view, or one of another type, fails with the field name in its message. unbind clears
 * the view fields but keeps the string.
 */
package cz.dalrodor.eventlist.core.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;

public class MenuHeaderView_ViewBinding implements Unbinder {
  private MenuHeaderView target;

  @UiThread
  public MenuHeaderView_ViewBinding(MenuHeaderView target) {
    this(target, target);
  }

  @UiThread
  public MenuHeaderView_ViewBinding(MenuHeaderView target, View source) {
    this.target = target;

    target.eventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'eventTitle'", TextView.class);
    target.eventLocation = Utils.findRequiredViewAsType(source, R.id.event_location, "field 'eventLocation'", TextView.class);
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'eventDate'", TextView.class);
    target.sideInfo = Utils.findRequiredViewAsType(source, R.id.event_side_info, "field 'sideInfo'", LinearLayout.class);
    // Must be a NetworkImageView, because onFinishInflate loads the event image through it.
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.img_event, "field 'headerImage'", NetworkImageView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.eventServer = res.getString(R.string.event_server);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuHeaderView target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventTitle = null;
    target.eventLocation = null;
    target.eventDate = null;
    target.sideInfo = null;
    target.headerImage = null;
  }
}
