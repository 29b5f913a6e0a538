/*
 * Exercises MainActivity end to end against the event server. Each test loads the sample event
 * through the full sync, starts the app from its launcher intent and follows it to MainActivity.
 * It then drives tabs, the feed, the drawer, the toolbar menu and dialogs, checking what is shown,
 * which activity starts and what the database holds. Frames are simulated by idle, which advances
 * the main looper 16 ms at a time and draws the decor view so animations progress. Sync finish
 * broadcasts and EventBus subscriber exceptions are collected into lists that tests inspect.
 */
package cz.dalrodor.eventlist.core;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.Start;
import cz.dalrodor.eventlist.core.activity.DetailLectureActivity;
import cz.dalrodor.eventlist.core.activity.MainActivity;
import cz.dalrodor.eventlist.core.adapter.HomeFeedAdapter;
import cz.dalrodor.eventlist.core.adapter.StringFragmentAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.bean.HomeFeedItemWrapper;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.utils.SyncUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.CodelistSocialType;
import cz.dalrodor.eventlist.db.domain.EventChange;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.framework.ui.view.holder.RecyclerDeletableItemViewHolder;
import cz.dalrodor.eventlist.vpp2018.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-13 and 46: the main screen reached from the launcher with the sample event stored. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public EventServerRule eventServer = new EventServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Action names with the shared ACTION_SYNC_ prefix cut off, in arrival order.
     */
    private final List<String> broadcasts = new ArrayList<>();
    /**
     * Filled only while a test has registered this instance on the EventBus.
     */
    private final List<Throwable> subscriberFailures = new ArrayList<>();
    private AndroidSystem system;
    /**
     * Set by startMain. idle, touch and the menu helpers use main, so they need startMain first.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        system = new AndroidSystem();
        // Registered before loadEvent, so the initial full sync's broadcast is recorded too. Tests
        // that count syncs clear the list first.
        IntentFilter filter = new IntentFilter("cz.dalrodor.eventlist.ACTION_SYNC_NEWS_FINISHED");
        filter.addAction("cz.dalrodor.eventlist.ACTION_SYNC_EVENT_FULL_FINISHED");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // For example, cz.dalrodor.eventlist.ACTION_SYNC_NEWS_FINISHED is kept as
                // NEWS_FINISHED.
                broadcasts.add(intent.getAction().substring("cz.dalrodor.eventlist.ACTION_SYNC_".length()));
            }
        }, filter);
        loadEvent(system);
        // The intro was seen on an earlier start (job 5 follows it).
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_intro_first_start", false).commit();
    }

    /** Loads the whole sample event as the load screen does. */
    static void loadEvent(AndroidSystem system) {
        SyncUtils.syncEvent(RuntimeEnvironment.getApplication(), true);
        // Waits for the application's event rather than the broadcast, and fails when none is set
        // within 30000 ms.
        assertTrue(system.runUntil(() -> ((IEventlistApplication) RuntimeEnvironment.getApplication()).getEvent() != null, 30000));
    }

    private void startMain() throws Exception {
        // The launcher activity is built and set up only so that it starts its successor. The
        // intent it starts, extras included, is what MainActivity receives.
        Start.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        controller = Robolectric.buildActivity(MainActivity.class, Start.waitForNextActivity(system, 10000)).setup();
        main = controller.get();
        idle(2000);
        // The drawer opens on the first start; the user closes it.
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // Back on an open drawer is the user closing it; a second of frames lets the slide finish.
        main.onBackPressed();
        idle(1000);
    }

    /** Lets time pass frame by frame, drawing the screen as the display does (the drawer slides while drawn). */
    private void idle(long millis) {
        // Steps of 16 ms up to but not beyond the limit: idle(2000) runs 125 frames, and idle(100)
        // runs 7 frames, 112 ms in all.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Only the draw pass matters; the empty Canvas keeps no pixels.
            main.getWindow().getDecorView().draw(new Canvas());
        }
    }

    private String nextActivity() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // The greedy pattern drops everything up to the last dot, so a.b.MainActivity gives
        // MainActivity. Gives null when nothing started; the intent is taken off the queue.
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** A finger on a row of the list, moving from fromX to toX (parts of the row's width) and lifted. */
    private void touch(RecyclerView list, int position, float fromX, float toX) {
        // The row must be laid out, since findViewByPosition returns null for a row off screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        long t = SystemClock.uptimeMillis();
        // y is the row's middle in the list's coordinates, because the events go to the list
        // itself.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX * row.getWidth(), y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, linear in width. A 360 px row swiped from 0.9 to 0.1 is
            // pressed at 324, then moves through 295.2, 266.4 and so on to 36, and is lifted at 36
            // after 110 ms. Equal fromX and toX make a still press, which is a tap.
            float x = (fromX + (toX - fromX) * i / 10) * row.getWidth();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX * row.getWidth(), y, 0));
        // A second of frames lets swipe animations, and the click a tap posts, run.
        idle(1000);
    }

    private MenuItem menuItem(int id) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private void select(int id) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle(100);
    }

    @Test
    public void feedShowsNewsAndChangesNewestFirstAndSwipeRemovesWithUndo() throws Exception {
        startMain();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Live", tabs.getTabAt(1).getText().toString());
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.home_feed_recycler_view);
        HomeFeedAdapter adapter = (HomeFeedAdapter) feed.getAdapter();
        // The sample data gives five feed entries; the wait fails after 10000 ms if the feed never
        // fills.
        assertTrue(system.runUntil(() -> adapter.getItemCount() == 5, 10000));
        List<HomeFeedItemWrapper> items = adapter.getItems();
        // Newest first: no entry's date is after the one before it, and equal dates pass.
        for (int i = 1; i < items.size(); i++) {
            assertFalse(items.get(i).getObject().getDate().after(items.get(i - 1).getObject().getDate()));
        }
        Object first = items.get(0).getObject();

        // A swipe from 90% to 10% of the row width marks row 0 for removal without removing it
        // yet.
        touch(feed, 0, 0.9f, 0.1f);
        assertTrue(adapter.isPendingRemoval(0));
        ((RecyclerDeletableItemViewHolder<?>) feed.findViewHolderForAdapterPosition(0)).getUndoButton().performClick();
        // 4 s later the count is still 5, so the undo cancelled the timed removal.
        idle(4000);
        assertEquals(5, adapter.getItemCount());
        // a swipe reported while its row still moves has no position, and is ignored
        adapter.pendingRemoval(RecyclerView.NO_POSITION);
        assertFalse(adapter.isPendingRemoval(0));

        // This swipe is left alone, so after the wait the row is removed and stored as erased.
        touch(feed, 0, 0.9f, 0.1f);
        idle(4000);
        system.settle();
        assertEquals(4, adapter.getItemCount());
        assertFalse(adapter.getItems().contains(items.get(0)));
        // The erased flag lands in the table of the removed object's type, and exactly one erased
        // row there must be the swiped item's.
        Class<?> table = first instanceof EventNews ? EventNews.class : EventChange.class;
        assertEquals(1, Database.getInstance().getDao(table).queryForEq("erased", true).size());

        // Away from the main screen, a news item still shown is erased (as on the News screen); back, the feed has lost it.
        controller.pause();
        // Marked erased straight in the database while paused. The drop to 3 shows that resume
        // reloads the feed from it.
        EventNews news = Database.getInstance().getDao(EventNews.class).queryForEq("erased", false).get(0);
        news.setErased(true);
        Database.getInstance().getDao(EventNews.class).update(news);
        controller.resume();
        assertTrue(system.runUntil(() -> adapter.getItemCount() == 3, 10000));
    }

    /** A reminder of the lecture, as the programme check writes it into the news. */
    private EventNews reminder(long id, EventData lecture) {
        // Not stored here; the caller hands it to DatabaseService. The title carries the id so
        // each reminder can be found on screen.
        EventNews news = new EventNews();
        news.setEvent(((IEventlistApplication) app).getEvent());
        news.setId(id);
        news.setErased(false);
        news.setEventNewsTitle("Starts soon " + id);
        news.setEventNewsDate(new Date());
        news.setSequence(new Sequence(0));
        news.setEventDataNotified(lecture);
        return news;
    }

    @Test
    @Config(qualifiers = "h1000dp") // tall enough for every row of the feed
    public void feedShowsRemindersOfALectureWithoutEndTimeAndOfAGoneOne() throws Exception {
        Dao<EventData, Long> lectures = Database.getInstance().getDao(EventData.class);
        EventData keynote = lectures.queryForId(1111L);
        // The cleared shortText2 is saved before the reminders are made, so the reminder for 1111
        // refers to the changed row.
        keynote.setShortText2(null);
        lectures.update(keynote);
        EventNews[] reminders = {reminder(98, keynote), reminder(99, lectures.queryForId(1211L))};
        DatabaseService.startActionAddNotifications(app, reminders[0].getEvent(), reminders);
        // Stepped before 1211 is deleted, so both reminders are handled while their lectures still
        // exist.
        system.step();
        lectures.deleteById(1211L); // the server dropped it since
        startMain();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.home_feed_recycler_view);
        // Seven is the five sample entries plus the two reminders.
        assertTrue(system.runUntil(() -> feed.getAdapter().getItemCount() == 7, 10000));
        idle(100);
        assertTrue(StartUpTest.shows(feed, "Starts soon 98"));
        // The keynote's line is the app's long date format of dateValue1 with the time text
        // appended.
        assertTrue(StartUpTest.shows(feed, DateFormat.getLongDateFormat(app).format(keynote.getDateValue1()) + " - 09:00"));
        assertTrue(StartUpTest.shows(feed, "Starts soon 99"));
    }

    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        // EventBus posts a SubscriberExceptionEvent when a subscriber method throws. Recording it
        // lets the test fail with the cause instead of the failure only reaching the log.
        subscriberFailures.add(event.throwable);
    }

    @Test
    public void turnedScreenLeavesNoTabOnTheEventBus() throws Exception {
        // Its own controller, not startMain: the activity is built directly, with no intent and no
        // drawer handling.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Copied before recreate, because the recreated activity has a new fragment manager.
        List<Fragment> tabs = new ArrayList<>(controller.get().getSupportFragmentManager().getFragments());
        controller.recreate(); // the screen is turned
        tabs.addAll(controller.get().getSupportFragmentManager().getFragments());
        // the tabs that the new screen makes and then leaves for the ones it got back
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.main_viewpager);
        tabs.addAll(((StringFragmentAdapter) pager.getAdapter()).getFragments());
        // Registered after recreate and before the note update, so exceptions raised by the update
        // reach subscriberFailures.
        EventBus.getDefault().register(this);
        EventData lecture = Database.getInstance().getDao(EventData.class).queryForId(1111L);
        lecture.setUserNote("Ask about recycling");
        DatabaseService.startActionUpdateEventNote(controller.get(), lecture);
        system.step();
        // Comparing the list's text puts any recorded throwables into the failure message.
        assertEquals("[]", subscriberFailures.toString());
        controller.pause().stop().destroy();
        for (Fragment tab : tabs) {
            // Null entries are skipped, and the fragment's text serves as the failure message.
            assertFalse(String.valueOf(tab), tab != null && EventBus.getDefault().isRegistered(tab));
        }
    }

    @Test
    public void backTwiceExits() throws Exception {
        startMain();
        main.onBackPressed();
        idle(100);
        assertTrue(StartUpTest.shows(main.getWindow().getDecorView(), app.getString(R.string.toast_exit_after_double_back_pressed)));
        assertFalse(main.isFinishing());
        // The second press comes within 112 ms of frames after the first and finishes the activity
        // at once.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void liveTabShowsWhatRunsNowAndOpensIt() throws Exception {
        startMain();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle(1000);
        assertTrue(main.findViewById(R.id.live_item_header).isShown());
        main.findViewById(R.id.detail_button).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailLectureActivity.class.getName(), detail.getComponent().getClassName());
        EventData item = (EventData) detail.getSerializableExtra("item");
        Date now = new Date();
        // Now must lie within dateValue1 to dateValue2, both ends included.
        assertTrue(!item.getDateValue1().after(now) && !item.getDateValue2().before(now));
        assertEquals(item.getLongText1(), ((TextView) main.findViewById(R.id.longtext1_textview)).getText().toString());

        // The social programme has nothing on now: the next refresh shows nothing of the main one.
        Spinner programmes = (Spinner) main.findViewById(R.id.spinner_pt);
        assertEquals("Social programme", programmes.getItemAtPosition(1));
        programmes.setSelection(1);
        idle(100);
        // Looper time jumps 30 s without drawing, so delayed refresh work comes due. The frames
        // around it draw the screen before and after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        idle(100);
        assertFalse(main.findViewById(R.id.live_item_header).isShown());
    }

    @Test
    public void notesTabListsNotesAndOpensOne() throws Exception {
        EventData lecture = Database.getInstance().getDao(EventData.class).queryForId(1111L);
        lecture.setUserNote("Ask about recycling");
        // Saved before startMain, so the notes tab finds the note when it first loads.
        Database.getInstance().getDao(EventData.class).update(lecture);
        startMain();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        RecyclerView notes = (RecyclerView) main.findViewById(R.id.home_notes_recycler_view);
        assertTrue(system.runUntil(() -> notes.getAdapter().getItemCount() == 1, 10000));
        idle(100);
        // Equal start and end positions make a tap in the middle of row 0.
        touch(notes, 0, 0.5f, 0.5f);
        assertEquals("DetailLectureNoteActivity", nextActivity());
    }

    @Test
    public void updateOffersNewsOrWholeEventAndRunsTheChosenSync() throws Exception {
        startMain();
        // Cleared so only the syncs this test starts are counted, not the one setUp ran.
        broadcasts.clear();
        select(R.id.action_update);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getCount());
        // Confirming without picking an item runs the news sync alone.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(system.runUntil(() -> broadcasts.contains("NEWS_FINISHED"), 30000));
        assertFalse(broadcasts.contains("EVENT_FULL_FINISHED"));

        broadcasts.clear();
        select(R.id.action_update);
        // Picking the second item before confirming switches to the whole event sync.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(system.runUntil(() -> broadcasts.contains("EVENT_FULL_FINISHED"), 30000));
        assertFalse(broadcasts.contains("NEWS_FINISHED"));
    }

    @Test
    public void aboutShowsVersionAndSendsFeedbackAndExitAsksFirst() throws Exception {
        // A mail app is installed.
        AndroidSystem.installActivity(new ComponentName("mail", "mail.Compose"), Intent.ACTION_SENDTO, "mailto");
        startMain();

        select(R.id.action_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) about.findViewById(R.id.text_version)).getText().toString().contains("2.0.1"));
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals(app.getString(R.string.text_feedback_recipient), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        select(R.id.action_exit);
        // Choosing exit only shows a confirmation; the activity finishes after its positive
        // button.
        assertFalse(main.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerListsEntriesInMenuSortOrderAndOpensEach() throws Exception {
        startMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.sidemenu);
        List<String> opened = new ArrayList<>();
        for (int group = 0; group < menu.getExpandableListAdapter().getGroupCount(); group++) {
            int children = menu.getExpandableListAdapter().getChildrenCount(group);
            // A group without children runs once, with child at -1, and clicks the group itself. A
            // group with children runs once per child.
            for (int child = children > 0 ? 0 : -1; child < children; child++) {
                drawer.openDrawer(GravityCompat.START);
                idle(1000);
                long position = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                        : ExpandableListView.getPackedPositionForChild(group, child);
                // The group is clicked only before its first child, to unfold it. A second click
                // would fold it again, so later children rely on it staying unfolded.
                if (child == 0) {
                    menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
                }
                menu.performItemClick(null, menu.getFlatListPosition(position), 0);
                idle(1000);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A dismissed dialog stays the latest one, so isShowing tells a new dialog from an
                // earlier one. Otherwise the started activity's simple name is taken.
                opened.add(dialog != null && dialog.isShowing() ? "dialog" : nextActivity());
                // Dismissed so the next entry starts with no dialog showing.
                if (dialog != null) dialog.dismiss();
            }
        }
        // The expected list follows the adapter's order, one name per childless group or per
        // child.
        assertEquals(Arrays.asList("MainActivity", "NewsActivity", "MyProgrammeActivity", "ProgrammeActivity",
                "ProgrammeActivity", "PeopleActivity", "SpeakersActivity", "MapActivity", "GalleryActivity",
                "WebViewActivity", "Pdf2Activity", "WebViewActivity", "Pdf2Activity", "SurveysActivity",
                "LinksActivity", "VideosActivity", "FilesActivity", "PartnersActivity", "ExhibitorsActivity",
                "dialog", "SettingsActivity"), opened);
    }

    @Test
    public void socialsDialogShowsTheEventSocialsAndOpensALink() throws Exception {
        // a social network the app has no icon for
        Dao<CodelistSocialType, Long> types = Database.getInstance().getDao(CodelistSocialType.class);
        CodelistSocialType twitter = types.queryForId(2L);
        // Only the image path of social type 2 is changed, and it is saved before the main screen
        // loads.
        twitter.getSocialImage().setResourcePath("/images/social/mastodon_64.png");
        types.update(twitter);
        startMain();
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.sidemenu);
        // The socials entry is taken as the second group from the end of the drawer.
        int socials = menu.getExpandableListAdapter().getGroupCount() - 2;
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(socials)), 0);
        idle(1000);
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(0).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.facebook.com/vpp2018", view.getDataString());
        assertNull(((ImageView) grid.getChildAt(1)).getDrawable());

        // the grid reuses the first icon's view for the second network, as it does while scrolling
        View reused = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        // No drawable is left over from the first icon, and the click below opens the second
        // network's link, so both image and listener are rebound on reuse.
        assertNull(((ImageView) reused).getDrawable());
        reused.performClick();
        assertEquals("https://twitter.com/vpp2018", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void connectivityChangeTogglesTheUpdateActionAndClosesTheUpdateDialog() throws Exception {
        // Android 7 and later give this broadcast to no manifest receiver; the app registers its own.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), 0).isEmpty());
        startMain();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the second half.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        select(R.id.action_update);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // A null active network plus the broadcast is how the app sees connectivity lost. The
        // update item is disabled, the open dialog closes and the no-internet snackbar appears.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertFalse(menuItem(R.id.action_update).isEnabled());
        assertFalse(dialog.isShowing());
        assertTrue(StartUpTest.shows(main.getWindow().getDecorView(), app.getString(R.string.snackbar_no_internet)));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertTrue(menuItem(R.id.action_update).isEnabled());
    }
}
