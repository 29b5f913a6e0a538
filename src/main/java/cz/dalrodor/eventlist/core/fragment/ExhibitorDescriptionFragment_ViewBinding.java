package cz.dalrodor.eventlist.core.fragment;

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
import cz.dalrodor.eventlist.framework.ui.view.FadeInNetworkImageView;

/**
 * Connects ExhibitorDescriptionFragment to its layout and resources. The constructor finds the
 * logo, text and container views in the inflated view and reads the event_server string from the
 * context's resources. unbind later clears only the three view fields.
 */
public class ExhibitorDescriptionFragment_ViewBinding implements Unbinder {
  private ExhibitorDescriptionFragment target;

  @UiThread
  public ExhibitorDescriptionFragment_ViewBinding(ExhibitorDescriptionFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all three views.
    target.exhibitorLogo = Utils.findRequiredViewAsType(source, R.id.exhibitor_logo, "field 'exhibitorLogo'", FadeInNetworkImageView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
    target.textContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'textContainer'", LinearLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once at bind time from the source view's context, so it follows that context's
    // resource configuration.
    target.eventServer = res.getString(R.string.event_server);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitorDescriptionFragment target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // eventServer is a plain string, not a view, so it is left set.
    target.exhibitorLogo = null;
    target.textContent = null;
    target.textContainer = null;
  }
}
