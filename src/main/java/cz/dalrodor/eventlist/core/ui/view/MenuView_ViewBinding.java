/*
 * Fills MenuView's fixed menu labels from string resources, one field per static menu entry. All
 * three constructors end in the Context form, taking the context either from the target or from
 * the given view. No views are bound, so unbind has nothing to clear and does not guard against
 * repeated calls.
 */
package cz.dalrodor.eventlist.core.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import cz.dalrodor.eventlist.core.R;

public class MenuView_ViewBinding implements Unbinder {
  @UiThread
  public MenuView_ViewBinding(MenuView target) {
    this(target, target.getContext());
  }

  @Deprecated @UiThread
  public MenuView_ViewBinding(MenuView target, View source) {
    // Kept for callers that pass a source view; only the view's context is used.
    this(target, source.getContext());
  }

  @UiThread
  public MenuView_ViewBinding(MenuView target, Context context) {
    // The strings come from the resources of the current configuration, so the labels follow the
    // device locale at bind time.
    Resources res = context.getResources();
    target.MENU_TEXT_HOME = res.getString(R.string.menu_static_home);
    target.MENU_TEXT_NEWS = res.getString(R.string.menu_static_news);
    target.MENU_TEXT_MY_PROGRAMME = res.getString(R.string.menu_static_my_programme);
    target.MENU_TEXT_PEOPLE = res.getString(R.string.menu_static_people);
    target.MENU_TEXT_SURVEYS = res.getString(R.string.menu_static_surveys);
    target.MENU_TEXT_SETTINGS = res.getString(R.string.menu_static_settings);
    target.MENU_TEXT_LINKS = res.getString(R.string.menu_static_links);
    target.MENU_TEXT_VIDEOS = res.getString(R.string.menu_static_videos);
    target.MENU_TEXT_FILES = res.getString(R.string.menu_static_files);
    target.MENU_TEXT_SOCIALS = res.getString(R.string.menu_static_socials);
    target.MENU_TEXT_PARTNERS = res.getString(R.string.menu_static_partners);
    target.MENU_TEXT_EXHIBITORS = res.getString(R.string.menu_static_exhibitors);
    target.MENU_TEXT_MY_NOTES = res.getString(R.string.menu_static_my_notes);
    target.MENU_TEXT_SPEAKERS = res.getString(R.string.menu_static_speakers);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
