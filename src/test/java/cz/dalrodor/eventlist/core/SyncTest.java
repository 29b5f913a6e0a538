/*
 * Robolectric tests run the app's event and news syncs against the EventServerRule server. They
 * check the rows stored in the database, the event held by the application, and the finish
 * broadcasts. setUp registers a receiver that collects four sync actions into broadcasts, and the
 * tests wait on that list with runUntil. syncFull is the shared first step for tests that need the
 * full data set.
 */
package cz.dalrodor.eventlist.core;

import android.accounts.Account;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.service.AccountService;
import cz.dalrodor.eventlist.core.utils.SyncUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 40 and 41: the event and news syncs against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Rule
    public EventServerRule eventServer = new EventServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in arrival order and never cleared during a test, so a contains check also sees an
     * earlier broadcast of the same action; JUnit makes a new list for each test.
     */
    private final List<String> broadcasts = new ArrayList<>();
    private AndroidSystem system;

    @Before
    public void setUp() {
        system = new AndroidSystem();
        IntentFilter filter = new IntentFilter();
        // Only these four actions reach the list; any other broadcast is ignored.
        for (String action : new String[]{"ACTION_SYNC_EVENT_FINISHED", "ACTION_SYNC_EVENT_FULL_FINISHED",
                "ACTION_SYNC_NEWS_FINISHED", "ACTION_SYNC_CHANGES_FINISHED"}) {
            filter.addAction("cz.dalrodor.eventlist." + action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Strips the common prefix, so "cz.dalrodor.eventlist.ACTION_SYNC_NEWS_FINISHED"
                // is stored as "ACTION_SYNC_NEWS_FINISHED".
                broadcasts.add(intent.getAction().substring("cz.dalrodor.eventlist.".length()));
            }
        }, filter);
    }

    /** Requests the full sync as the app does and waits for its broadcast. */
    private static void syncFull(AndroidSystem system, List<String> broadcasts) {
        // true asks for the full sync; the short-sync test passes false and waits for a different
        // action.
        SyncUtils.syncEvent(RuntimeEnvironment.getApplication(), true);
        assertTrue(system.runUntil(() -> broadcasts.contains("ACTION_SYNC_EVENT_FULL_FINISHED"), 30000));
    }

    private static long count(Class<?> table) throws Exception {
        // countOf counts every row of the table, with no filter.
        return Database.getInstance().getDao(table).countOf();
    }

    @Test
    public void fullSyncStoresTheEventWithEveryList() throws Exception {
        syncFull(system, broadcasts);

        // After a full sync the application holds the complete event, not only the short one.
        Event event = ((IEventlistApplication) app).getEvent();
        assertEquals("vpp2018", event.getCode());
        assertEquals(1, count(Event.class));
        assertEquals(3, count(Tag.class));
        assertEquals(2, count(Institute.class));
        assertEquals(3, count(Person.class));
        assertEquals(3, count(EventPartner.class));
        assertEquals(2, count(EventSpeaker.class));
        assertEquals(2, count(EventSurvey.class));
        assertEquals(6, count(EventSurveyQuestion.class));
        assertEquals(11, count(EventSurveyAnswer.class));
        assertEquals(2, count(EventImage.class));
        assertEquals(4, count(EventLink.class));
        assertEquals(2, count(EventFile.class));
        assertEquals(2, count(EventSocial.class));
        assertEquals(2, count(EventChange.class));
        assertTrue(count(EventNews.class) >= 3);

        // the programme tree: day 110 > hall 111 > lecture 1111 with its person, institute and tag
        EventData lecture = Database.getInstance().getDao(EventData.class).queryForId(1111L);
        assertEquals(Long.valueOf(111), lecture.getParent().getId());
        EventData hall = Database.getInstance().getDao(EventData.class).queryForId(111L);
        assertEquals(Long.valueOf(110), hall.getParent().getId());
        // The lecture's person and tag links are looked up by their eventData_id column.
        assertEquals(1, Database.getInstance().getDao(EventDataPerson.class).queryForEq("eventData_id", 1111L).size());
        assertEquals(1, Database.getInstance().getDao(EventDataTag.class).queryForEq("eventData_id", 1111L).size());
    }

    @Test
    public void shortSyncKeepsTheShortEventInTheApplication() {
        SyncUtils.syncEvent(app, false);
        assertTrue(system.runUntil(() -> broadcasts.contains("ACTION_SYNC_EVENT_FINISHED"), 30000));

        IEventlistApplication application = (IEventlistApplication) app;
        assertEquals("vpp2018", application.getEventShort().getCode());
        // The short sync sets only the short event, so getEvent is still null.
        assertNull(application.getEvent());
    }

    @Test
    public void newsSyncStoresNewsAndChanges() throws Exception {
        syncFull(system, broadcasts);
        // News and changes are emptied so the counts below can only come from the news sync.
        Database.getInstance().getDao(EventNews.class).deleteBuilder().delete();
        Database.getInstance().getDao(EventChange.class).deleteBuilder().delete();
        // The thread count taken here must be equal afterwards, showing the sync started no new
        // request queue.
        long volleyThreads = AndroidSystem.volleyThreads();

        SyncUtils.syncNews(app);
        // The news sync sends two broadcasts, one for news and one for changes, and the test waits
        // for both.
        assertTrue(system.runUntil(() -> broadcasts.contains("ACTION_SYNC_NEWS_FINISHED")
                && broadcasts.contains("ACTION_SYNC_CHANGES_FINISHED"), 30000));
        assertEquals(3, count(EventNews.class));
        assertEquals(2, count(EventChange.class));
        assertEquals(volleyThreads, AndroidSystem.volleyThreads()); // loaded through the app's one queue
    }

    @Test
    public void syncOfAPastEventTurnsOffOnlyTheAppsAutoSyncAndAnUpdateStillLoads() throws Exception {
        // Master sync is turned on first so the test can show it is still on afterwards.
        ContentResolver.setMasterSyncAutomatically(true); // as the user has it on the device
        syncFull(system, broadcasts);
        IEventlistApplication application = (IEventlistApplication) app;
        // Only the in-memory event is changed; no DAO update is made, so the app must read the end
        // date from the event it holds.
        application.getEvent().setEventDateTill(new Date(System.currentTimeMillis() - 1000)); // the event has ended
        Database.getInstance().getDao(EventNews.class).deleteBuilder().delete();

        // With the event over, this sync loads no news and turns off automatic sync for the
        // account's news and all authorities.
        SyncUtils.syncNews(app);
        system.settle();
        assertEquals(0, count(EventNews.class));
        Account account = AccountService.getAccount(app);
        assertFalse(ContentResolver.getSyncAutomatically(account, application.getAuthorityNews()));
        assertFalse(ContentResolver.getSyncAutomatically(account, application.getAuthorityAll()));
        assertTrue(ContentResolver.getMasterSyncAutomatically());

        // A second, explicit call still reaches the server and loads the three news items.
        SyncUtils.syncNews(app); // the user asks for an update
        assertTrue(system.runUntil(() -> broadcasts.contains("ACTION_SYNC_NEWS_FINISHED"), 30000));
        assertEquals(3, count(EventNews.class));
    }

    @Test
    public void syncWhileOfflineLoadsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report that it is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SyncUtils.syncEvent(app, true);
        // settle is used rather than runUntil because no finish broadcast arrives, as the last
        // check confirms.
        system.settle();
        assertEquals(0, count(Event.class));
        assertTrue(eventServer.server.getReceived().isEmpty());
        assertTrue(broadcasts.isEmpty());
    }
}
