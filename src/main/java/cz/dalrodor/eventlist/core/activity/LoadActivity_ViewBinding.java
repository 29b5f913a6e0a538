/*
 * Fills LoadActivity's bound fields from a view tree and string resources, and clears the view
 * fields again on unbind. The one-argument constructor uses the activity window's decor view as
 * that tree, so it only works after the layout has been set. The view fields and the two string
 * fields are all assigned in the constructor; unbind clears only the view fields.
 */
package cz.dalrodor.eventlist.core.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.view.PartnersView;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;

public class LoadActivity_ViewBinding implements Unbinder {
  private LoadActivity target;

  @UiThread
  public LoadActivity_ViewBinding(LoadActivity target) {
    // The decor view holds the whole window content, so every bound id is searched from the top of
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadActivity_ViewBinding(LoadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different type; the
    // quoted field name goes into that error message.
    target.partnersView = Utils.findRequiredViewAsType(source, R.id.panel_partners, "field 'partnersView'", PartnersView.class);
    target.eventImage = Utils.findRequiredViewAsType(source, R.id.load_event_image, "field 'eventImage'", NetworkImageView.class);
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.load_logo_image, "field 'logoImage'", NetworkImageView.class);
    target.eventTitle = Utils.findRequiredViewAsType(source, R.id.load_text_event_title, "field 'eventTitle'", TextView.class);
    target.eventLocation = Utils.findRequiredViewAsType(source, R.id.load_text_event_location, "field 'eventLocation'", TextView.class);
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.load_text_event_date, "field 'eventDate'", TextView.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.load_password_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.tokenEditLayout = Utils.findRequiredViewAsType(source, R.id.load_password_layout, "field 'tokenEditLayout'", TextInputLayout.class);
    target.tokenEditText = Utils.findRequiredViewAsType(source, R.id.load_token, "field 'tokenEditText'", EditText.class);
    target.enterButton = Utils.findRequiredViewAsType(source, R.id.load_enter_button, "field 'enterButton'", Button.class);

    // Strings come from the source view's context, so they follow that context's locale and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.loadIncorrectTokenError = res.getString(R.string.text_incorrect_token_error);
    target.eventServer = res.getString(R.string.event_server);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadActivity target = this.target;
    // Clearing the target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the two string fields keep their values.
    target.partnersView = null;
    target.eventImage = null;
    target.logoImage = null;
    target.eventTitle = null;
    target.eventLocation = null;
    target.eventDate = null;
    target.viewSwitcher = null;
    target.tokenEditLayout = null;
    target.tokenEditText = null;
    target.enterButton = null;
  }
}
