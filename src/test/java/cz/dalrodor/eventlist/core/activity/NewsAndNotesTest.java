/*
 * Robolectric tests cover the news and notes screens, each starting from Screens.main and reaching
 * its screen through the drawer. Data is changed through DatabaseService actions or DAO calls.
 * system.step or runUntil then lets the app's background work and UI updates finish before screen
 * content is read. The news test covers list order, a reminder that stays out of the list, the
 * update action and its disabling offline. The notes test covers opening, sharing before and after
 * loading, the row without an end time, swipe to delete and EventBus unregistration.
 */
package cz.dalrodor.eventlist.core.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.j256.ormlite.dao.DaoManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.Screens;
import cz.dalrodor.eventlist.core.adapter.NewsListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.vpp2018.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22 and 23: My notes and News, reached from the drawer of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndNotesTest {

    @Rule
    public EventServerRule eventServer = new EventServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private AndroidSystem system;

    @Before
    public void setUp() {
        system = new AndroidSystem();
    }

    /**
     * Titles are read from the adapter's items, not from laid-out children, so every item counts
     * in list order.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (EventNews news : ((NewsListAdapter) list.getAdapter()).getItems()) {
            titles.add(news.getEventNewsTitle());
        }
        return titles;
    }

    @Test
    public void newsListsNewestFirstAndUpdateShowsTheServersNews() throws Exception {
        MainActivity main = Screens.main(system);
        // Deleting news 3 leaves two items, so the update below can be seen bringing back a third.
        Database.getInstance().getDao(EventNews.class).deleteById(3L);
        // A reminder of a favourite lecture is a news item too, for the home feed only.
        EventNews reminder = new EventNews();
        // Id 99 is used for the reminder, and the test looks it up by that id.
        reminder.setId(99L);
        reminder.setErased(false);
        reminder.setEventNewsTitle("Starts soon");
        reminder.setEventNewsDate(new Date());
        reminder.setSequence(new Sequence(0));
        reminder.setEvent(((IEventlistApplication) app).getEvent());
        // The link to lecture 1111 is what makes this item a reminder.
        reminder.setEventDataNotified(Database.getInstance().getDao(EventData.class).queryForId(1111L));
        DatabaseService.startActionAddNotifications(main, reminder.getEvent(), new EventNews[] {reminder});
        // Lets the service action store the reminder before its presence is checked.
        system.step();
        assertNotNull(Database.getInstance().getDao(EventNews.class).queryForId(99L));
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, Screens.drawer(system, main, "News")).setup().get();
        assertEquals("News", ((Toolbar) news.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = (RecyclerView) news.findViewById(R.id.news_recycler_view);
        assertTrue(system.runUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        // The reminder is in the database but not in the list, and the newer news item comes
        // first.
        assertEquals("[Poster session, Registration open]", titles(list).toString());

        shadowOf(news).clickMenuItem(R.id.action_update);
        // Waits for both the third item and the snackbar view, since either can appear first.
        assertTrue(system.runUntil(() -> list.getAdapter().getItemCount() == 3 && news.findViewById(R.id.snackbar_text) != null, 30000));
        assertEquals("[Conference dinner, Poster session, Registration open]", titles(list).toString());
        assertEquals("List updated", ((TextView) news.findViewById(R.id.snackbar_text)).getText().toString());

        // The connection drops: the update action turns off.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The connectivity broadcast is sent by hand, and the main looper is idled so the screen's
        // receiver runs before the menu item is checked.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((Toolbar) news.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_update).isEnabled());
    }

    @Test
    public void myNotesOpensSharesAndClearsNotes() throws Exception {
        MainActivity main = Screens.main(system);
        EventData lecture = Database.getInstance().getDao(EventData.class).queryForId(1111L);
        lecture.setUserNote("Ask about recycling");
        DatabaseService.startActionUpdateEventNote(main, lecture);
        // Lets the note be saved before the notes screen opens.
        system.step();
        Intent opened = Screens.drawer(system, main, "My notes");
        // The notes load slowly (while the DAO lookup is held their query waits), and the user shares
        // them first.
        ActivityController<MyNotesActivity> controller;
        synchronized (DaoManager.class) {
            controller = Robolectric.buildActivity(MyNotesActivity.class, opened).setup();
            // Share is clicked inside the lock while the list is still empty.
            shadowOf(controller.get()).clickMenuItem(R.id.action_share);
        }
        // The started intent is a chooser; the send intent it wraps is in EXTRA_INTENT.
        Intent early = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing before the notes load gives an empty text, not null.
        assertEquals("", early.getStringExtra(Intent.EXTRA_TEXT));
        MyNotesActivity notes = controller.get();
        RecyclerView list = (RecyclerView) notes.findViewById(R.id.my_notes_recycler_view);
        // Once the lock is released, the one noted lecture loads.
        assertTrue(system.runUntil(() -> list.getAdapter().getItemCount() == 1, 10000));

        Screens.tap(list.getChildAt(0));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailLectureNoteActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row passes its lecture as a serialized EventData under "item".
        assertEquals(Long.valueOf(1111), ((EventData) open.getSerializableExtra("item")).getId());

        shadowOf(notes).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // the lecture, its date and times, its hall (the nearest tab above it), then the note
        assertTrue(text, text.startsWith("Opening keynote: Polymers in practice \r\n ")
                && text.endsWith(" - 09:00 - 10:00 \r\n Hall A - Ground floor \r\n \r\n Ask about recycling \r\n "));

        // the lecture loses its end time: its row gives the day, the start and the hall
        lecture.setShortText2(null);
        // Saving through the service updates the shown row, and runUntil waits for the new text.
        DatabaseService.startActionUpdateEventNote(main, lecture);
        assertTrue(system.runUntil(() -> ((TextView) list.getChildAt(0).findViewById(R.id.notes_lecture_data))
                .getText().toString().endsWith(" - 09:00 - Hall A - Ground floor"), 10000));

        Screens.swipeLeft(list.getChildAt(0));
        // Four seconds of main-looper time let any delayed step after the swipe run before the
        // note is checked in the database.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        system.step();
        assertNull(Database.getInstance().getDao(EventData.class).queryForId(1111L).getUserNote());
        // The no_data view shows once the last note is gone.
        assertEquals(View.VISIBLE, notes.findViewById(R.id.no_data).getVisibility());

        // The fragment is fetched before the screen is destroyed so it can still be found by its
        // "list" tag.
        Object fragment = notes.getSupportFragmentManager().findFragmentByTag("list");
        controller.pause().stop().destroy();
        // Destroying the screen must unregister the list fragment from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }
}
