/*
 * Base activity for screens with a toolbar and a side drawer menu. onCreate inflates the subclass
 * layout named by getContentView, colours the toolbar and status bar from the current event's
 * customization, and connects the MenuView to the drawer and toolbar. While the activity is
 * registered on the EventBus, note-update and database-save messages rebuild the menu, and a save
 * that carries a language type also replaces the application's current event and locale. Each
 * resume logs a screen view to Firebase Analytics, named after the toolbar title.
 */
package cz.dalrodor.eventlist.core.activity.ancestor;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.eventbus.DBActionUpdateEventDataNote;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEvent;
import cz.dalrodor.eventlist.core.ui.view.MenuView;
import cz.dalrodor.eventlist.core.utils.ColorUtils;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class MenuActivity extends AppCompatActivity {
  protected IEventlistApplication eventlistApplication;

  protected Toolbar toolbar;
  protected DrawerLayout drawer;
  protected MenuView mainMenu;
  protected int bgColor;
  protected int fgColor;
  protected FirebaseAnalytics activityFA;

  /**
   * Layout resource passed to setContentView. onCreate looks up toolbar, drawer_layout and
   * sidemenu in it and uses them without null checks, so the layout must contain all three.
   */
  public abstract int getContentView();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.eventlistApplication = (IEventlistApplication) getApplicationContext();
    Event event = eventlistApplication.getEvent();
    // The locale is applied before setContentView, so the layout is inflated after the locale
    // change.
    this.eventlistApplication.setLocale();

    setContentView(getContentView());

    // Binding must follow setContentView, because ButterKnife looks up its views in the inflated
    // layout.
    ButterKnife.bind(this);

    // From here on until onDestroy, onUpdateNote and onSaveEvent can be called, possibly off the
    // UI thread, which is why rebuildMainMenu posts to it.
    EventBus.getDefault().register(this);

    activityFA = FirebaseAnalytics.getInstance(this);

    this.toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    // The navigation listener below sends a click on this up arrow to onBackPressed, so it acts as
    // back rather than parent navigation.
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // Both colours come from the first colour pair of the event customization. Color.parseColor
    // throws IllegalArgumentException for a string it cannot parse.
    bgColor = Color.parseColor(event.getEventCustomization().getEventBGColor1());
    fgColor = Color.parseColor(event.getEventCustomization().getEventFGColor1());
    actionBar.setBackgroundDrawable(new ColorDrawable(bgColor));

    Window window = getWindow();
    // setStatusBarColor exists only from Lollipop on. Older devices keep the default title colour
    // and status bar, although the action bar background is still set above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      toolbar.setTitleTextColor(fgColor);
      // The status bar gets bgColor passed through ColorUtils.modifyColorIntensity with a factor
      // of 0.8.
      int statusBGColor = ColorUtils.modifyColorIntensity(bgColor, 0.8f);
      window.setStatusBarColor(statusBGColor);
    }

    this.drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    this.mainMenu = (MenuView) findViewById(R.id.sidemenu);
    this.mainMenu.setDrawer(this, drawer, toolbar);

    // The optional "title" extra replaces the toolbar title, and recordScreenView later builds its
    // screen name from that title. Without it the toolbar keeps the title of its layout.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null && bundle.containsKey("title")) {
      String title = bundle.getString("title");
      toolbar.setTitle(title);
    }
  }

  /*
  * recording current screen whenever the activity resumes
  * */
  @Override
  protected void onResume() {
    super.onResume();
    recordScreenView();
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe
  public void onUpdateNote(DBActionUpdateEventDataNote<EventData> event) {
    // The message content is not read; every note update rebuilds the menu.
    rebuildMainMenu();
  }

  @Subscribe
  public void onSaveEvent(final DatabaseSaveEvent event) {
    // The application's event and locale are replaced only when the saved data and its language
    // type are both non-null. The menu is rebuilt in every case.
    if (event.getData() != null && event.getData().getEventLanguageType() != null) {
      this.eventlistApplication.setEvent(event.getData());
      this.eventlistApplication.setLocale();
    }
    rebuildMainMenu();
  }

  public void rebuildMainMenu() {
    this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // build recreates the menu contents, and notifyDataSetChanged then makes the adapter
        // redraw them.
        mainMenu.build();
        mainMenu.getMenuAdapter().notifyDataSetChanged();
      }
    });
  }

  private void recordScreenView() {
    //Screen name is derived from the toolbar title
    String activityName = toolbar.getTitle().toString().replace("Activity", "").replace(" ", "_");
    activityFA.setCurrentScreen(this, activityName, null);

    Bundle params = new Bundle();
    params.putString(FirebaseAnalytics.Param.ITEM_ID, activityName);
    params.putString(FirebaseAnalytics.Param.ITEM_NAME, activityName);

    activityFA.logEvent("screen_view_" + activityName, params);
  }

  public FirebaseAnalytics getActivityFA() {
    return activityFA;
  }

}
