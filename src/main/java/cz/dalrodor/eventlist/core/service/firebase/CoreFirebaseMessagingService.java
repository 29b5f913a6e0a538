/*
 * Turns each incoming Firebase Cloud Messaging message into an Android system notification.
 * onCreate caches the default shared preferences and the application cast to
 * IEventlistApplication, and both are read on every later message, so onCreate must run first.
 * onMessageReceived logs the sender, the notification part and each data entry. If the user allows
 * it, it asks getNotification for a builder and posts the built notification. getNotification
 * applies the user's LED, vibration and sound switches, takes its title and color from the current
 * event, and makes a tap open MainActivity with its parent stack.
 */
package cz.dalrodor.eventlist.core.service.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.MainActivity;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows one system notification per incoming FCM message that has a notification part, styled
 * with the current event's title and color. A data-only message is only logged.
 */
public class CoreFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "BFMS Service";
    /**
     * Holds the user's notification switches; values are looked up on each message, so a changed
     * setting applies to the next notification.
     */
    SharedPreferences preferenceNotifications;
    /**
     * Overwritten by every getNotification call; onMessageReceived declares a local of the same
     * name that shadows it.
     */
    NotificationCompat.Builder notification;
    IEventlistApplication eventlistApplication;
    /**
     * Starts at zero, so the first posted notification gets ID 1.
     */
    static AtomicInteger idGenerator = new AtomicInteger();

    @Override
    public void onCreate() {
        super.onCreate();
        preferenceNotifications = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Throws ClassCastException when the application object does not implement
        // IEventlistApplication.
        eventlistApplication = (IEventlistApplication) getApplicationContext();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getTitle());
        }

        Map<String, String> data = remoteMessage.getData();

        // Guards the loop, so a missing data map just logs nothing.
        if (data!= null) {
            for (Map.Entry<String, String> dataEntry : data.entrySet()) {
                Log.d(TAG, "Notification Message Data: " + dataEntry.getKey() + " - " + dataEntry.getValue());
            }
        }


        // Notifications are on unless the user has turned this preference off. A message without
        // a notification part has no text to show.
        boolean showNotifications = preferenceNotifications.getBoolean("notifications_new_message", true);
        if (showNotifications && remoteMessage.getNotification() != null) {
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // getNotification reads remoteMessage.getNotification() again, which is only safe
            // because the condition above has checked it is not null.
            NotificationCompat.Builder notification = getNotification(getApplicationContext(), remoteMessage);

            // Each message gets a fresh ID, so notifications stack instead of replacing one
            // another; the counter is shared by every service instance in the process.
            int notificationID = idGenerator.incrementAndGet();

            manager.notify(notificationID, notification.build());
        }
    }

    private NotificationCompat.Builder getNotification(Context context, RemoteMessage remoteMessage) {
        //read preferences
        boolean notificationLED = preferenceNotifications.getBoolean(
                "notifications_new_message_led", true);

        boolean notificationVibrate = preferenceNotifications.getBoolean(
                "notifications_new_message_vibrate", true);

        boolean notificationSound = preferenceNotifications.getBoolean(
                "notifications_new_message_sound", true);

        // Android reads this as alternating off/on times in milliseconds, starting with the delay:
        // 9 entries give four 500 ms buzzes separated by 500 ms pauses, 4.5 s in all.
        long[] vibratePattern = {500, 500, 500, 500, 500, 500, 500, 500, 500};
        // Falls back to the system default notification sound when the user has never picked a
        // ringtone.
        String alarms = preferenceNotifications.getString("notifications_new_message_ringtone", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        Uri uriAlarmSound = Uri.parse(alarms);

        this.notification = new NotificationCompat.Builder(context);
        this.notification.setStyle(new NotificationCompat.InboxStyle());
        this.notification.setSmallIcon(R.drawable.ic_bookmark_border_white_18dp);
        // The title comes from the current event, not from the message's own title; only the body
        // text is taken from the message.
        this.notification.setContentTitle(this.eventlistApplication.getEvent().getTitle());
        this.notification.setContentText(remoteMessage.getNotification().getBody());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException otherwise, which would stop the notification from being posted.
        int eventNotificationColor = Color.parseColor(this.eventlistApplication.getEvent().getEventCustomization().getEventBGColor1());
        this.notification.setColor(eventNotificationColor);


        if (notificationLED) {
            // Blue LED blinking 500 ms on, 500 ms off.
            this.notification.setLights(Color.BLUE, 500, 500);
        }
        if (notificationVibrate) {
            this.notification.setVibrate(vibratePattern);
        }
        if (notificationSound) {
            this.notification.setSound(uriAlarmSound);
        }

        // The notification is dismissed when the user taps it.
        this.notification.setAutoCancel(true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds MainActivity's declared parent activities, so Back from the opened screen follows
        // that chain instead of leaving the app.
        stackBuilder.addParentStack(MainActivity.class);

        Intent resultIntent = new Intent(context, MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is harmless here because the intent carries no extras.
        PendingIntent pIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        this.notification.setContentIntent(pIntent);

        return this.notification;
    }

}
