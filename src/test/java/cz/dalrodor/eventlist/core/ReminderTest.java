/*
 * Drives the reminder alarm end to end under Robolectric. Each test loads the sample event, opens
 * the main screen, edits favourite lectures through the ORMLite DAO so they start a minute from
 * now, then has AndroidSystem fire the alarms due by a chosen time. The assertions read back every
 * place a reminder lands: the shadow notification manager, the EventNews table and the home feed.
 * DAO edits are always written before the next firing, so each firing sees the dates set just
 * before it.
 */
package cz.dalrodor.eventlist.core;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.support.v7.widget.RecyclerView;

import com.j256.ormlite.dao.Dao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Date;
import java.util.List;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.UserSteps;
import cz.dalrodor.eventlist.core.activity.MainActivity;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.vpp2018.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 42: the reminder alarm that the main screen schedules. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * JUnit wraps each test method in this rule.
     */
    @Rule
    public EventServerRule eventServer = new EventServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reminderNotifiesOfAFavouriteLectureOnceAndClearsItWhenTheLectureEnds() throws Exception {
        AndroidSystem system = new AndroidSystem();
        UserSteps.loadSampleEvent(system);
        MainActivity main = UserSteps.startMain();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.home_feed_recycler_view);
        // Waits up to 10000 ms for the feed to fill, so feedItems is a baseline taken after the
        // initial load.
        assertTrue(system.runUntil(() -> feed.getAdapter().getItemCount() > 0, 10000));
        int feedItems = feed.getAdapter().getItemCount();
        Dao<EventData, Long> lectures = Database.getInstance().getDao(EventData.class);
        EventData lecture = lectures.queryForId(1111L);
        // Taken once so that every date and alarm time below is an offset from the same instant;
        // 60000 is one minute and 3660000 is one hour and one minute.
        long now = System.currentTimeMillis();
        lecture.setFavorite(true);
        lecture.setDateValue1(new Date(now + 60000)); // starts in a minute
        lecture.setDateValue2(new Date(now + 3660000));
        // The edits count only once they are written back, and this happens before any alarm
        // fires.
        lectures.update(lecture);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

        // Firing at now catches the lecture, which starts one minute later.
        system.fireAlarmsDueBy(now);
        // The notification is looked up by the lecture's id, 1111.
        Notification shown = notifications.getNotification(1111);
        assertEquals(app.getString(R.string.notification_title), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The expected text joins shortText1 and longText1 with " | ".
        assertEquals(lecture.getShortText1() + " | " + lecture.getLongText1(), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(lectures.queryForId(1111L).isNotified());
        // A reminder also adds exactly one item to the feed, counted against the baseline.
        assertTrue(system.runUntil(() -> feed.getAdapter().getItemCount() == feedItems + 1, 10000));

        system.fireAlarmsDueBy(now + 60000); // the alarm repeats: no second reminder
        // News rows point at their lecture through eventDataNotified_id, so exactly one row for
        // 1111 shows that the second firing added none.
        List<EventNews> news = Database.getInstance().getDao(EventNews.class).queryForEq("eventDataNotified_id", 1111L);
        assertEquals(1, news.size());
        assertEquals(app.getString(R.string.news_title_upcoming_event), news.get(0).getEventNewsTitle());
        assertEquals(1, notifications.size());

        // Re-read so that the update keeps the notified flag stored by the first firing; the older
        // copy still carries its earlier value.
        lecture = lectures.queryForId(1111L); // the hour has passed: the lecture has ended
        // The lecture started an hour ago and ended one second ago.
        lecture.setDateValue1(new Date(now - 3600000));
        lecture.setDateValue2(new Date(now - 1000));
        lectures.update(lecture);
        system.fireAlarmsDueBy(now + 120000);
        // The news row is kept but marked erased, while the notification is cancelled and the feed
        // drops back to the baseline count.
        assertTrue(Database.getInstance().getDao(EventNews.class).queryForId(news.get(0).getId()).getErased());
        assertNull(notifications.getNotification(1111));
        assertEquals(feedItems, feed.getAdapter().getItemCount());
    }

    @Test
    public void favouritesDueTogetherEachGetTheirOwnNewsWhichStaysWhenItsLectureIsRemoved() throws Exception {
        AndroidSystem system = new AndroidSystem();
        UserSteps.loadSampleEvent(system);
        UserSteps.startMain();
        Dao<EventData, Long> lectures = Database.getInstance().getDao(EventData.class);
        // One instant shared by every lecture, so all of them fall due in the same firing.
        long now = System.currentTimeMillis();
        // many items, so that some are handled within the same millisecond
        List<EventData> due = lectures.queryBuilder().where().isNotNull("shortText1").and().isNotNull("shortText2").query();
        for (EventData lecture : due) {
            lecture.setFavorite(true);
            lecture.setDateValue1(new Date(now + 60000)); // all start in a minute
            lecture.setDateValue2(new Date(now + 3660000));
            lectures.update(lecture);
        }

        system.fireAlarmsDueBy(now);
        Dao<EventNews, Long> news = Database.getInstance().getDao(EventNews.class);
        // One news row per lecture, even for lectures handled in the same millisecond.
        assertEquals(due.size(), news.queryBuilder().where().isNotNull("eventDataNotified_id").countOf());

        lectures.delete(due.get(0)); // the programme no longer has it
        system.fireAlarmsDueBy(now + 60000);
        // After the deletion and another firing, no news row is erased, including the row for the
        // deleted lecture.
        assertEquals(due.size(), news.queryBuilder().where().isNotNull("eventDataNotified_id").and().eq("erased", false).countOf());
    }
}
