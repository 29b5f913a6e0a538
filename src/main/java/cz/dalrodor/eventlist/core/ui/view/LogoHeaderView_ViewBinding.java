/*
 * Binds LogoHeaderView's child views and server string by resource id, and clears the views again
 * on unbind. The one-argument constructor searches inside the target view itself. Each lookup
 * fails, naming the field in its message, when a view is missing or has another type.
 */
package cz.dalrodor.eventlist.core.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;

public class LogoHeaderView_ViewBinding implements Unbinder {
  private LogoHeaderView target;

  @UiThread
  public LogoHeaderView_ViewBinding(LogoHeaderView target) {
    this(target, target);
  }

  @UiThread
  public LogoHeaderView_ViewBinding(LogoHeaderView target, View source) {
    this.target = target;

    target.eventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'eventTitle'", TextView.class);
    target.eventLocation = Utils.findRequiredViewAsType(source, R.id.event_location, "field 'eventLocation'", TextView.class);
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'eventDate'", TextView.class);
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.img_event_logo, "field 'logoImage'", NetworkImageView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The server string is read from resources here, and unbind leaves it in place because it
    // clears only the view references.
    target.eventServer = res.getString(R.string.event_server);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoHeaderView target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventTitle = null;
    target.eventLocation = null;
    target.eventDate = null;
    target.logoImage = null;
  }
}
