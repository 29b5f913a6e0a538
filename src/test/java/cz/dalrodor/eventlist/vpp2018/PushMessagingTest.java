/*
 * Robolectric tests of push handling. The first test loads the sample event, delivers push bundles
 * through the system and counts the notifications shown. The second resolves the instance id
 * service from the manifest and starts it. A notification is expected only for a message with a
 * notification part while the notifications_new_message preference is on. Its title is the event's
 * name, not the message's own title.
 */
package cz.dalrodor.eventlist.vpp2018;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.UserSteps;
import cz.dalrodor.eventlist.core.service.firebase.CoreFirebaseInstanceIdService;
import cz.dalrodor.eventlist.vpp2018.service.BaseFirebaseInstanceIdService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 43 and 44: the push message and token services that the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {

    @Rule
    public EventServerRule eventServer = new EventServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushMessageShowsTheEventTitleAndTheTextWhileNotificationsAreOn() {
        AndroidSystem system = new AndroidSystem();
        // The loaded event supplies the name that the notification shows as its title.
        UserSteps.loadSampleEvent(system);
        Bundle message = new Bundle();
        message.putString("from", "/topics/vpp2018");
        // This title is not what gets shown; the assertion below expects the event name instead.
        message.putString("gcm.notification.title", "Programme");
        message.putString("gcm.notification.body", "Hall B opens at ten");

        system.deliverPushMessage(message);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("VPP 2018", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hall B opens at ten", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Bundle dataOnly = new Bundle(); // a message with no notification part: nothing to show
        dataOnly.putString("from", "/topics/vpp2018");
        dataOnly.putString("hall", "B");
        system.deliverPushMessage(dataOnly);
        // Still one: the data-only message added nothing.
        assertEquals(1, notifications.size());

        // commit writes the preference at once, so the next delivery already sees notifications
        // turned off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications_new_message", false).commit();
        system.deliverPushMessage(message);
        // The same message that was shown before now adds nothing.
        assertEquals(1, notifications.size());
    }

    @Test
    public void tokenServiceIsDeclaredAndStarts() {
        // The action is the one Firebase instance id services are declared for; setPackage limits
        // the lookup to this app.
        Intent intent = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        ResolveInfo declared = app.getPackageManager().resolveService(intent, 0);
        assertEquals(BaseFirebaseInstanceIdService.class.getName(), declared.serviceInfo.name);
        // create followed by startCommand runs the service the way the system would start it.
        Service service = Robolectric.buildService(BaseFirebaseInstanceIdService.class, intent).create().startCommand(0, 1).get();
        // The declared service must also be a CoreFirebaseInstanceIdService.
        assertTrue(service instanceof CoreFirebaseInstanceIdService);
    }
}
