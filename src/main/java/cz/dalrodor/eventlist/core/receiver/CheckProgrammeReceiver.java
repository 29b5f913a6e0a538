/*
 * Runs on each broadcast and, when new-message notifications are enabled, posts a system
 * notification and a home-feed news item for each favourite programme item of the current event
 * that starts soon and has not been notified yet. Each such item is flagged as notified and saved
 * through DatabaseService, and its news items go to DatabaseService in one batch. A second pass
 * goes over the event's unerased news tied to programme items. Any news whose item has ended is
 * erased and saved, a NotifyRemoveHomeFeedItem is posted on EventBus, and its notification is
 * cancelled. Notification ids come from the programme item's id, which lets the second pass cancel
 * what the first one posted.
 */
package cz.dalrodor.eventlist.core.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;

import com.j256.ormlite.stmt.QueryBuilder;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.MainActivity;
import cz.dalrodor.eventlist.core.activity.SplashActivity;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.eventbus.NotifyRemoveHomeFeedItem;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.utils.DateTimeUtils;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventDataType;
import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;

public class CheckProgrammeReceiver extends BroadcastReceiver {

    /**
     * News ids start at the epoch milliseconds of the first broadcast in this process and go up
     * by one for each news item.
     */
    private static final AtomicLong newsIds = new AtomicLong(new Date().getTime());

    /**
     * Set at the start of onReceive; getNotification reads it and preferenceNotifications, so it
     * must run only after onReceive has set them.
     */
    IEventlistApplication eventlistApplication;
    NotificationCompat.Builder notification;
    SharedPreferences preferenceNotifications;

    /**
     * The system creates manifest-declared receivers through a public no-argument constructor.
     */
    public CheckProgrammeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        eventlistApplication = (IEventlistApplication) context.getApplicationContext();
        preferenceNotifications = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so notifications are on until the user turns them off; when false,
        // nothing runs, including the erase pass.
        boolean showNotifications = preferenceNotifications.getBoolean(
                "notifications_new_message", true);
        if (showNotifications) {
            // The lead time is stored as a string of seconds, and the default "600" gives ten
            // minutes. At 14:00:00, for example, latestStartToNotify becomes 14:10:00.
            int notifyBeforeSeconds = Integer.parseInt(preferenceNotifications.getString(
                    "notification_before", "600"));
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.SECOND, notifyBeforeSeconds);
            Date latestStartToNotify = cal.getTime();
            try {
                Event event = eventlistApplication.getEvent();
                // Without a current event, neither pass runs.
                if (event != null) {
                    QueryBuilder qbedt = Database.getInstance().getDao(EventDataType.class).queryBuilder();
                    QueryBuilder qbed = Database.getInstance().getDao(EventData.class).queryBuilder();
                    // Joining qbed to this builder limits programme items to data types that
                    // belong to the current event.
                    qbedt.where().eq("event_id", event.getId());
                    qbed.join(qbedt);
                    // Ascending start time, so notifications and news are created in the order the
                    // items begin.
                    qbed.orderBy("dateValue1", true);
                    Date today = DateTimeUtils.truncateTime(new Date());
                    // Favourite items that start after now and no later than latestStartToNotify, also
                    // bounded to the range from truncated today to addAmount(today, Calendar.DATE, 1).
                    List<EventData> items = qbed.
                            where().between("dateValue1", today,
                            DateTimeUtils.addAmount(today, Calendar.DATE, 1)).
                            and().le("dateValue1", latestStartToNotify).
                            and().gt("dateValue1", new Date()).
                            and().eq("favorite", Boolean.TRUE).
                            query();
                    if (items != null && !items.isEmpty()) {
                        NotificationManager manager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Runs before any string resource below is read for notification and news
                        // titles.
                        eventlistApplication.setLocale();
                        List<EventNews> notifEventNews = new ArrayList<EventNews>();
                        for (EventData item : items) {
                            // The notified flag stops an item from being announced again by later
                            // broadcasts while it stays in the window.
                            if (item.isNotified() == false) {
                                // fresh data, not notified yet
                                item.setNotified(true);
                                // The item object was already updated in memory; this hands it to
                                // DatabaseService so the flag is stored.
                                DatabaseService.startActionUpdateEventData(context, item);
                                NotificationCompat.Builder notification = getNotification(context, item);
                                // the notification id is derived from the item id
                                manager.cancel(new Long(item.getId()).intValue());
                                manager.notify(new Long(item.getId()).intValue(), notification.build());
                                EventNews programmeItemNews = new EventNews();
                                // The news id comes from one counter, so items made within the
                                // same millisecond still get ids of their own.
                                programmeItemNews.setId(newsIds.incrementAndGet());
                                programmeItemNews.setErased(false);
                                programmeItemNews.setEventNewsTitle(context.getString(R.string.news_title_upcoming_event));
                                // The description is longText1, followed by a newline and
                                // longText2 when that is set. For example, "Opening" and "Hall A"
                                // give "Opening\nHall A".
                                String text = item.getLongText1();
                                if (item.getLongText2() != null) {
                                    text = text + "\n" + item.getLongText2();
                                }
                                programmeItemNews.setEventNewsDescription(text);
                                programmeItemNews.setCreatedOn(new Date());
                                programmeItemNews.setEventNewsDate(new Date());
                                programmeItemNews.setSequence(new Sequence(0));
                                programmeItemNews.setEvent(event);
                                // This link is what lets the erase pass below find the news
                                // through eventDataNotified_id.
                                programmeItemNews.setEventDataNotified(item);
                                notifEventNews.add(programmeItemNews);
                            }
                        }
                        // If every item in the window was already notified, no DatabaseService
                        // call is made.
                        if (!notifEventNews.isEmpty()) {
                            DatabaseService.startActionAddNotifications(context, event,
                                    notifEventNews.toArray(new EventNews[notifEventNews.size()]));
                        }
                    }
                    // This erase pass runs on every broadcast that has an event, even when nothing
                    // new was notified.
                    QueryBuilder qbn = Database.getInstance().getDao(EventNews.class).queryBuilder();
                    List<EventNews> itemsNews = qbn.
                            where().eq("event_id", event.getId()).
                            and().eq("erased", Boolean.FALSE).
                            and().isNotNull("eventDataNotified_id").
                            query();
                    for (EventNews eventNews : itemsNews) {
                        // erase news items whose programme item has already ended
                        EventData ed = eventNews.getEventDataNotified();
                        try {
                            // Re-reads the item by id, so the end time checked is the stored one
                            // and not the copy held by the news.
                            ed = Database.getInstance().getDao(EventData.class).queryForSameId(ed);
                            // Items without an end time (dateValue2) are never erased, nor are
                            // news whose programme item is no longer stored.
                            if (ed != null && ed.getDateValue2() != null) {
                                Date now = new Date();
                                // An item ending at 15:00, for example, has its news erased by the
                                // first broadcast after 15:00; before that the news stays.
                                if (now.after(ed.getDateValue2())) {
                                    eventNews.setErased(true);
                                    // The erased flag is saved, then the home feed is told to drop
                                    // the item, then the system notification with the item's id is
                                    // cancelled.
                                    EventUtils.saveEventNews(eventNews);
                                    EventBus.getDefault().post(new NotifyRemoveHomeFeedItem(eventNews));
                                    NotificationManager manager =
                                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    manager.cancel(new Long(ed.getId()).intValue());
                                }
                            }
                        } catch (SQLException e) {
                        }
                    }
                }
            } catch (SQLException exc) {
                // A failure in the main queries ends the handling of this broadcast; the stack
                // trace is printed.
                exc.printStackTrace();
            }
        }
    }

    /**
     * Builds the notification for one programme item from the user's LED, vibration, sound and
     * ringtone preferences. The builder is stored in the notification field and also returned.
     */
    private NotificationCompat.Builder getNotification(Context context, EventData eventData) {
        boolean notificationLED = preferenceNotifications.getBoolean(
                "notifications_new_message_led", true);
        boolean notificationVibrate = preferenceNotifications.getBoolean(
                "notifications_new_message_vibrate", true);
        boolean notificationSound = preferenceNotifications.getBoolean(
                "notifications_new_message_sound", true);
        // Android reads this pattern as alternating off and on durations, starting with a delay: a
        // 500 ms wait, then four cycles of 500 ms on and 500 ms off.
        long[] vibratePattern = new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500};
        // The ringtone preference holds a URI string, and the default is the system notification
        // sound.
        String alarms = preferenceNotifications.getString("notifications_new_message_ringtone",
                Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        Uri uriAlarmSound = Uri.parse(alarms);
        notification = new NotificationCompat.Builder(context);
        notification.setStyle(new android.support.v4.app.NotificationCompat.InboxStyle());
        notification.setSmallIcon(R.drawable.ic_bookmark_border_white_18dp);
        notification.setContentTitle(context.getString(R.string.notification_title));
        // For example, short text "10:00" and long text "Opening" give "10:00 | Opening".
        notification.setContentText(eventData.getShortText1() + " | " + eventData.getLongText1());
        // The accent colour comes from the event's customization colour string, parsed by
        // Color.parseColor.
        notification.setColor(Color.parseColor(eventlistApplication.getEvent().getEventCustomization().getEventBGColor1()));
        if (notificationLED) {
            // The LED blinks blue, 500 ms on and 500 ms off.
            notification.setLights(Color.BLUE, 500, 500);
        }
        if (notificationVibrate) {
            notification.setVibrate(vibratePattern);
        }
        if (notificationSound) {
            notification.setSound(uriAlarmSound);
        }

        //normal behaviour, can be canceled
        notification.setAutoCancel(true);

        // Creates an Intent for the Activity where the notification will go
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Puts the parent activities declared for MainActivity behind SplashActivity, so Back from
        // the opened screen stays inside the app.
        stackBuilder.addParentStack(MainActivity.class);
        Intent resultIntent = new Intent(context, SplashActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 and an intent without item data make every notification share one
        // PendingIntent, which FLAG_UPDATE_CURRENT updates, so they all open the same screen.
        PendingIntent pIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pIntent);
        return notification;
    }

}
