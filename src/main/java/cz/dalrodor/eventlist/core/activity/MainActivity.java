/*
 * Runs the home screen: a three-tab pager (feed, live, notes) under a drawer toggle, plus an
 * action-bar menu for intro, settings, exit, manual update and about. onCreate builds the views,
 * checks on a background thread whether to show the intro, schedules a repeating one-minute
 * broadcast to CheckProgrammeReceiver and builds the update dialog once. Each onResume registers a
 * content observer that reloads the current Event into the application object. It then either
 * restarts from the splash screen when that event is missing or changed, or registers sync
 * broadcast receivers that switch the update icon. EventBus subscribers restart the app after a
 * database deletion and react to connectivity changes, and fragments report loaded counts through
 * onLoad to draw tab badges.
 */
package cz.dalrodor.eventlist.core.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.j256.ormlite.stmt.QueryBuilder;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.adapter.StringFragmentAdapter;
import cz.dalrodor.eventlist.core.bean.HomeFeedItemWrapper;
import cz.dalrodor.eventlist.core.content.observer.EventObserver;
import cz.dalrodor.eventlist.core.eventbus.DatabaseDeletedEvent;
import cz.dalrodor.eventlist.core.fragment.HomeFeedFragment;
import cz.dalrodor.eventlist.core.fragment.HomeLiveFragment;
import cz.dalrodor.eventlist.core.fragment.HomeNotesFragment;
import cz.dalrodor.eventlist.core.receiver.CheckProgrammeReceiver;
import cz.dalrodor.eventlist.core.ui.view.CustomViewPager;
import cz.dalrodor.eventlist.core.utils.SnackUtils;
import cz.dalrodor.eventlist.core.utils.SyncActions;
import cz.dalrodor.eventlist.core.utils.SyncUtils;
import cz.dalrodor.eventlist.core.utils.ViewPagerUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.framework.content.observer.IContentObserverCallback;
import cz.dalrodor.eventlist.framework.eventbus.event.NetworkConnectionEvent;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;
import cz.dalrodor.eventlist.vpp2018.R;

import java.sql.SQLException;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends MenuActivity {

    /**
     * Preference key that is absent on the very first launch, so its default true shows the intro;
     * it is set to false once the intro has been started.
     */
    private static final String INTRO_FIRST_START = "pref_intro_first_start";

    @BindString(R.string.event_server)    protected String eventServer;
    @BindView(R.id.main_viewpager)
    CustomViewPager mainViewPager;

    /**
     * Set by the first back press when double-back exit is on and cleared by a 2000 ms delayed
     * runnable, so only a second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    Activity ctx;
    EventObserver eventObserver;

    /**
     * Event seen at the previous successful onResume; its code is compared with the current
     * event's code to detect that the application switched events.
     */
    protected Event lastEvent;
    Intent menuIntent;
    Snackbar noInternetSnackbar;
    AlertDialog updateDialog;
    AlertDialog waitDialog;
    TabLayout tabLayout;
    LayoutInflater inflater;
    HomeLiveFragment homeLiveFragment;
    /**
     * Lets onDestroy unregister the receivers only when onResume reached the registering branch,
     * since unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    boolean receiversRegistered = false;

    @Override
    protected void onStart() {
        super.onStart();
        // The incoming screen fades in while the outgoing one uses the exit_to_right animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.exit_to_right);

    }

    @Override
    public int getContentView() {
        return R.layout.activity_layout_main;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the live fragment by reference so onCreate can take back the same instance after
        // recreation instead of building a second one.
        getSupportFragmentManager().putFragment(outState, "liveFragment", homeLiveFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setupViewPager, which adds homeLiveFragment as the second tab; on
        // recreation the instance saved under "liveFragment" is reused.
        if (savedInstanceState != null) {
            homeLiveFragment = (HomeLiveFragment) getSupportFragmentManager().getFragment(savedInstanceState, "liveFragment");
        }
        else {
            homeLiveFragment = new HomeLiveFragment();
        }

        // Reads the intro preferences off the main thread. The intro opens on the first launch
        // (INTRO_FIRST_START defaults to true) or whenever the show-intro setting is on; the
        // first-start flag is then cleared with apply, so later launches depend only on the
        // setting.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = eventlistApplication.getPreferences();
                boolean showIntro = preferences.getBoolean(getString(R.string.pref_key_appearance_show_intro_on_start), false);
                boolean isFirstStart = preferences.getBoolean(INTRO_FIRST_START, true);
                if (isFirstStart || showIntro) {
                    SharedPreferences.Editor e = preferences.edit();
                    e.putBoolean(INTRO_FIRST_START, false);
                    e.apply();

                    Intent i = new Intent(MainActivity.this, IntroActivity.class);
                    startActivity(i);
                }
            }
        });
        t.start();

        ctx = this;
        inflater = getLayoutInflater();

        // drawer and toolbar are inherited from MenuActivity; syncState makes the toolbar icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        mainViewPager.setPageTransformer(true, ViewPagerUtils.getDefaultPageTransformer());
        setupViewPager(mainViewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager takes the tab titles from the pager adapter, so it has to follow
        // setupViewPager.
        tabLayout.setupWithViewPager(mainViewPager);
        tabLayout.setBackgroundColor(bgColor);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setSelectedTabIndicatorHeight(7);

        ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams();
        tabLayout.setLayoutParams(mParams);
        // post queues the mode, gravity and size changes on the UI thread after the current work,
        // so they are applied once the tab layout has been attached.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams();
                mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabLayout.setLayoutParams(mParams);
            }
        });

        // schedule check event programme
        Intent alarmIntent = new Intent(this, CheckProgrammeReceiver.class);
        // Request code 0 and the same intent give back the same PendingIntent on every onCreate,
        // so setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP with the current time fires at once and then every 60*1000 = 60000 ms, waking
        // the device if needed.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60*1000, pendingIntent);

        // Built once and shown from the update menu item and from the no-internet snackbar; item 0
        // of update_methods is preselected.
        updateDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_update)
                .setSingleChoiceItems(getResources().getStringArray(R.array.update_methods), 0, null)
                .setPositiveButton(R.string.button_update, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // The checked index follows the order of the update_methods array: 0 syncs
                        // news only, 1 syncs the whole event with the true argument; any other
                        // index does nothing.
                        int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
                        switch (selectedPosition) {
                            case 0: // news only
                                SyncUtils.syncNews(MainActivity.this);
                                break;
                            case 1: // whole event from scratch
                                SyncUtils.syncEvent(MainActivity.this, true);
                                break;
                        }
                    }
                }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * The adding order fixes the tab indices: 0 feed, 1 live, 2 notes; onLoad depends on indices 0
     * and 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        StringFragmentAdapter adapter = new StringFragmentAdapter(getSupportFragmentManager());

        HomeFeedFragment homeFeedFragment = new HomeFeedFragment();
        HomeNotesFragment homeNotesFragment = new HomeNotesFragment();

        adapter.addFragment(homeFeedFragment, getString(R.string.tab_home_feed));
        adapter.addFragment(homeLiveFragment, getString(R.string.tab_home_live));
        adapter.addFragment(homeNotesFragment, getString(R.string.tab_home_notes));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        if (receiversRegistered) {
            unregisterReceiver(syncNewsBroadcastReceiver);
            unregisterReceiver(syncChangesBroadcastReceiver);
            unregisterReceiver(syncAllBroadcastReceiver);
            receiversRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the observer only reacts while this
        // activity is in the foreground.
        getContentResolver().unregisterContentObserver(eventObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The observer is built on the first resume and the same instance is registered again on
        // each later resume.
        if (eventObserver == null) {
            eventObserver = new EventObserver(new IContentObserverCallback() {
                @Override
                public void onContentUpdate() {
                    // Loads the event whose code equals the application's current event code and
                    // stores it on the application; queryForFirst gives null when no row matches,
                    // which the next onResume treats as a missing event. A SQLException is only
                    // printed.
                    QueryBuilder<Event, Long> queryBuilder = Database.getInstance().getDao(Event.class).queryBuilder();
                    try {
                        Event event = queryBuilder.distinct().where().eq("code", eventlistApplication.getEventCode()).queryForFirst();
                        eventlistApplication.setEvent(event);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // notifyForDescendants is true, so a change to any URI below the event-entries path
        // triggers the observer.
        getContentResolver().registerContentObserver(
                Uri.parse("content://" + eventlistApplication.getAuthorityAll() + "/event-entries"),
                true,
                eventObserver
        );

        Event event = eventlistApplication.getEvent();
        // Restart when no event is loaded, or when it differs from the last one; for example
        // lastEvent code "A" with the application now holding "B". On the first resume lastEvent
        // is null, so only the null check applies.
        if ((event == null) || (lastEvent != null && !event.getCode().equals(lastEvent.getCode()))) {
            eventlistApplication.setFirstStart(true);

            // restart from the splash screen
            Intent startSplashIntent = new Intent(this, SplashActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the current task so the splash screen
            // starts alone; finish also closes this instance.
            startSplashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startSplashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startSplashIntent);

            finish();
        } else {
            // open drawer only on first start
            if (eventlistApplication.isFirstStart()) {
                // Cleared right away so the drawer opens only once per start, not on every resume.
                eventlistApplication.setFirstStart(false);
                SharedPreferences preferences = eventlistApplication.getPreferences();
                boolean menuOnStart = preferences.getBoolean(getString(R.string.pref_key_appearance_open_menu_on_start), true);
                if (menuOnStart) {
                    // open drawer with delay
                    Handler handler = new Handler();
                    // The drawer opens 1500 ms after resume instead of immediately.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                            drawer.openDrawer(Gravity.LEFT);
                        }
                    }, 1500);
                }
            }
            lastEvent = event;

            // register sync state receivers
            registerReceiver(syncNewsBroadcastReceiver, SyncActions.syncNewsStartedIntentFilter);
            registerReceiver(syncNewsBroadcastReceiver, SyncActions.syncNewsFinishedIntentFilter);
            registerReceiver(syncChangesBroadcastReceiver, SyncActions.syncChangesStartedIntentFilter);
            registerReceiver(syncChangesBroadcastReceiver, SyncActions.syncChangesFinishedIntentFilter);
            registerReceiver(syncAllBroadcastReceiver, SyncActions.syncAllStartedIntentFilter);
            registerReceiver(syncAllBroadcastReceiver, SyncActions.syncAllFinishedIntentFilter);
            receiversRegistered = true;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            // Pops only while more than one entry is on the back stack, so the last entry is never
            // removed here.
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStackImmediate();
            } else {
                SharedPreferences preferences = eventlistApplication.getPreferences();
                // Defaults to true, so double-back exit is on unless the user turned it off.
                boolean doubleBackExit = preferences.getBoolean(getString(R.string.pref_key_appearance_exit_double_click), true);
                if (doubleBackExit) {
                    if (doubleBackToExitPressedOnce) {
                        super.onBackPressed();
                    } else {
                        doubleBackToExitPressedOnce = true;
                        // Tells the user that another back press within the window exits.
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.toast_exit_after_double_back_pressed, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doubleBackToExitPressedOnce = false;
                            }
                        }, 2000);
                    }
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    MenuItem actionUpdate;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Kept so checkActionUpdate, the connectivity subscriber and the sync receivers can change
        // the item; it stays null until this method runs, which is why those callers check it.
        actionUpdate = menu.findItem(R.id.action_update);
        checkActionUpdate();

        return true;
    }

    /**
     * The item is enabled exactly when SyncUtils.canUpdate allows it; when disabled its icon is
     * drawn at alpha 128 of 255, about half opacity.
     */
    private void checkActionUpdate() {
        boolean canUpdate = SyncUtils.canUpdate(this);
        if (actionUpdate != null) {
            actionUpdate.setEnabled(canUpdate);
            actionUpdate.getIcon().setAlpha(canUpdate ? 255 : 128);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_intro) {
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_exit) {
            // Asks for confirmation; "yes" finishes only this activity, "no" just closes the
            // dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_exit_title)
                    .setMessage(R.string.dialog_exit_text_confirmation)
                    .setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.button_no, null)
                    .show();
            return true;
        }

        if (id == R.id.action_update) {
            // Shows the dialog built in onCreate, keeping the last chosen update method.
            updateDialog.show();
            return true;
        }

        if (id == R.id.action_about) {
            // get about dialog view
            LayoutInflater inflater = getLayoutInflater();
            // The about dialog shows the app name, the version through the version_number format
            // string and the developer text parsed as HTML; each logo opens a web page in a
            // browser.
            View dialoglayout = inflater.inflate(R.layout.dialog_about, null);

            ((TextView) dialoglayout.findViewById(R.id.text_app)).setText(eventlistApplication.getApplicationName());
            ((TextView) dialoglayout.findViewById(R.id.text_version)).setText(eventlistApplication.getApplicationString(R.string.version_number, eventlistApplication.getVersionName()));
            ((TextView) dialoglayout.findViewById(R.id.text_developer)).setText(Html.fromHtml(getString(R.string.developer_company)));
            dialoglayout.findViewById(R.id.about_logo_tt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://www.studio.example"));
                    startActivity(i);
                }
            });
            dialoglayout.findViewById(R.id.about_logo_el).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://www.product.example"));
                    startActivity(i);
                }
            });

            // Unlike the other items this branch does not return true, so it falls through to
            // super.onOptionsItemSelected after showing the dialog.
            new AlertDialog.Builder(this)
                    .setView(dialoglayout)
                    .setTitle(R.string.dialog_title_about)
                    .setPositiveButton(R.string.button_send_feedback, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();

                            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email
                            // apps; the resolveActivity check skips startActivity when none is
                            // installed, which would otherwise throw ActivityNotFoundException.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:"));
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.text_feedback_recipient)});
                            intent.putExtra(Intent.EXTRA_SUBJECT, eventlistApplication.getApplicationString(R.string.text_feedback_subject));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(DatabaseDeletedEvent event) {
        // Closes any wait dialog before the restart so it is not left attached to a finishing
        // activity.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }

        // restart app
        Intent restartIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(restartIntent);
        this.finish();
    }

    @Subscribe
    public void onConnectionEvent(NetworkConnectionEvent event) {
        // Ignored until the menu exists. On disconnect the sync icon is set inactive, and an open
        // update dialog is replaced by a no-internet snackbar.
        if (actionUpdate != null) {
            boolean connected = event.isConnected();
            if (!connected) {
                SyncUtils.refreshSyncIcon(this, actionUpdate, false);

                if (updateDialog.isShowing()) {
                    updateDialog.dismiss();
                    // The snackbar action checks the network again: when connected and an update
                    // is allowed it reopens the update dialog, otherwise it shows the snackbar
                    // again.
                    noInternetSnackbar = SnackUtils.getNoInternetSnackbar(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // try to check internet
                            boolean connected = NetworkUtil.isConnected(MainActivity.this);
                            if (connected) {
                                if (SyncUtils.canUpdate(MainActivity.this)) {
                                    updateDialog.show();
                                }
                            }
                            else {
                                noInternetSnackbar.show();
                            }
                        }
                    });
                    noInternetSnackbar.show();
                }
            }

            // Runs for both connected and disconnected events, so the button state is worked out
            // again on every connectivity change.
            checkActionUpdate();
        }
    }

    /** Sync news */
    private BroadcastReceiver syncNewsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // true for the started action and false for the finished one, so the icon shows
            // activity only while a news sync runs.
            refreshSyncIcon(SyncActions.ACTION_SYNC_NEWS_STARTED.equals(intent.getAction()));
        }
    };

    /** Sync changes */
    private BroadcastReceiver syncChangesBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same started-or-finished test as the news receiver, applied to the change-sync
            // actions.
            refreshSyncIcon(SyncActions.ACTION_SYNC_CHANGES_STARTED.equals(intent.getAction()));
        }
    };

    /** Sync all event */
    private BroadcastReceiver syncAllBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same started-or-finished test, applied to the full event sync actions.
            refreshSyncIcon(SyncActions.ACTION_SYNC_EVENT_FULL_STARTED.equals(intent.getAction()));
        }
    };

    public void refreshSyncIcon(boolean active) {
        // Delegates to SyncUtils with the cached menu item, which is null before
        // onCreateOptionsMenu has run.
        SyncUtils.refreshSyncIcon(this, actionUpdate, active);
    }

    /**
     * Tab 0 is chosen for HomeFeedItemWrapper and tab 2, the notes, for EventData. For any other
     * class, tab stays null.
     */
    public <T> void onLoad(T clasz, int count) {
        // clasz is compared with class literals through equals, so callers pass a Class object as
        // T; for example HomeFeedItemWrapper.class with count 5 puts the badge "5" on tab 0.
        TabLayout.Tab tab = null;
        String title = null;
        if (clasz.equals(HomeFeedItemWrapper.class)) {
            tab = tabLayout.getTabAt(0);
            title = getString(R.string.tab_home_feed);
        } else if (clasz.equals(EventData.class)) {
            tab = tabLayout.getTabAt(2);
            title = getString(R.string.tab_home_notes);
        }

        // An existing custom view is reused, so repeated loads update the badge in place instead
        // of inflating a new view each time.
        View v = tab.getCustomView();
        if (v == null) {
            v = LayoutInflater.from(this).inflate(R.layout.tab_badge, null);
        }
        TextView titleView = (TextView) v.findViewById(R.id.tab_title);
        titleView.setText(title);
        ColorStateList textColors = ContextCompat.getColorStateList(this, R.color.tab_indicator_text);
        titleView.setTextColor(textColors);

        TextView badgeView = (TextView) v.findViewById(R.id.tab_badge);
        // Appending the empty string turns the int count into the badge text.
        badgeView.setText(count + "");
        badgeView.setTextColor(textColors);

        // Copies the tab's selection state onto the custom view so the tab_indicator_text color
        // state list draws the selected or unselected color.
        v.setSelected(tab.isSelected());
        tab.setCustomView(v);
    }
}
