/*
 * The constructor resets process-wide statics left by earlier tests and binds every sync service
 * the package declares, mapping each content authority to its adapter. step is one round: idle the
 * main looper, run queued started services, then start syncs whose request count has grown.
 * runUntil and settle repeat step with 20 ms sleeps, because Volley's responses arrive from real
 * threads the looper does not drive. syncsRun and syncsRunning carry state between rounds:
 * requests handled per account and authority, and adapters not yet finished.
 */
package cz.dalrodor.eventlist;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.IntentFilter;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.os.Process;

import com.android.volley.NetworkDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import cz.dalrodor.eventlist.db.Database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does, under Robolectric, the part that Android itself would do for the app: runs started services,
 * runs requested syncs through the sync services that the manifest declares, and idles the main
 * looper while Volley's threads answer.
 */
public class AndroidSystem {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One binder interface per content authority, filled only by the constructor.
     */
    private final Map<String, ISyncAdapter> syncAdapters = new HashMap<>();
    /**
     * Key is account plus authority; value is the request count already handled, so each new
     * request runs once.
     */
    private final Map<String, Integer> syncsRun = new HashMap<>();
    /** Syncs started and not yet finished. */
    public final AtomicInteger syncsRunning = new AtomicInteger();

    public AndroidSystem() {
        // Each test is a new process with a new application: drop what the last test's process kept
        // (database helper, event bus subscribers, the snackbar queue, sync adapters held by the sync services).
        Database.getInstance().destroy();
        Database.getInstance().init(app);
        // Only static fields of EventBus whose type is EventBus are nulled; its other statics
        // stay.
        clearStatics(EventBus.class, EventBus.class);
        try {
            // Looked up by name; if the class is absent, setup fails instead of going on.
            Class<?> snackbars = Class.forName("android.support.design.widget.SnackbarManager");
            clearStatics(snackbars, snackbars);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(
                new Intent("android.content.SyncAdapter").setPackage(app.getPackageName()), 128)) {
            Intent bind = new Intent("android.content.SyncAdapter").setClassName(app, info.serviceInfo.name);
            // Done before create, so onCreate builds a fresh adapter bound to this application.
            clearStatics(serviceClass(info.serviceInfo.name), AbstractThreadedSyncAdapter.class);
            Service service = Robolectric.buildService(serviceClass(info.serviceInfo.name), bind).create().get();
            // metaData holds the sync adapter XML resource id, from which authorityOf reads the
            // authority.
            syncAdapters.put(authorityOf(info.serviceInfo.metaData.getInt("android.content.SyncAdapter")),
                    ISyncAdapter.Stub.asInterface(service.onBind(bind)));
        }
    }

    /** Runs the system's part until the condition holds; false when it does not within the time. */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            step();
            // Also waits until no sync is running, so a condition that turns true mid-sync does
            // not end early; the extra step delivers what the last round posted.
            if (done.getAsBoolean() && syncsRunning.get() == 0) {
                step();
                return true;
            }
            // A real sleep, giving Volley's network threads time to answer.
            sleep();
        }
        return false;
    }

    /** Runs the system's part until no service or sync has started for a while (at most 20 s). */
    public void settle() {
        long start = System.currentTimeMillis();
        long quietSince = start;
        // Ends after one quiet second or 20 s in all: a sync finishing at 3.2 s ends settle at
        // about 4.2 s.
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() - start < 20000) {
            if (step() || syncsRunning.get() > 0) quietSince = System.currentTimeMillis();
            sleep();
        }
    }

    /** Installs an app whose activity answers the action for links of the scheme. */
    public static void installActivity(ComponentName activity, String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // Both go to the shadow package manager, so intent resolution finds the activity for the
        // action, default category and scheme.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** Volley's network threads running in the process: each request queue starts four of them. */
    public static long volleyThreads() {
        // Counts every live thread in the JVM, so queues left by earlier tests are included.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** One round: main looper, started services, requested syncs. True when a service or sync ran. */
    public boolean step() {
        boolean ran = false;
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Drains the queue; services started by one that just ran are picked up in the same round,
        // and idling after each delivers what it posted.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            runService(started);
            shadowOf(Looper.getMainLooper()).idle();
            ran = true;
        }
        // Only accounts AccountManager knows are checked, so a sync requested for any other
        // account never runs.
        for (Account account : AccountManager.get(app).getAccounts()) {
            for (Map.Entry<String, ISyncAdapter> adapter : syncAdapters.entrySet()) {
                // |= does not short-circuit, so every pending sync in the round is started.
                ran |= runRequestedSync(account, adapter.getKey(), adapter.getValue());
            }
        }
        return ran;
    }

    private boolean runRequestedSync(Account account, String authority, ISyncAdapter adapter) {
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority, false);
        String key = account + authority;
        Integer done = syncsRun.get(key);
        // Runs when the resolver has counted more requests than were handled: 3 requests with 2
        // handled starts one sync, which covers all the new ones.
        if (status == null || status.syncRequests <= (done == null ? 0 : done)) {
            return false;
        }
        // Recorded before starting, so a request made during the sync counts as new in a later
        // round.
        syncsRun.put(key, status.syncRequests);
        // Only onFinished decrements this, so an adapter that never finishes keeps runUntil from
        // succeeding.
        syncsRunning.incrementAndGet();
        // The adapter takes sync requests from the system only.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        try {
            adapter.startSync(new ISyncContext.Stub() {
                @Override public void sendHeartbeat() { }
                @Override public void onFinished(SyncResult result) { syncsRunning.decrementAndGet(); }
            }, authority, account, status.syncExtras);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored even when startSync throws.
            ShadowBinder.setCallingUid(Process.myUid());
        }
        return true;
    }

    private void runService(Intent intent) {
        // Every start gets a new instance with onCreate already run.
        Service service = Robolectric.buildService(serviceClass(intent.getComponent().getClassName()), intent).create().get();
        try {
            if (service instanceof IntentService) {
                // Calling onHandleIntent directly runs the work synchronously on the test thread
                // instead of a worker thread, and the service is then destroyed by hand.
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
                service.onDestroy();
            } else {
                // Other services get no flags and start id 1, and are not destroyed here.
                service.onStartCommand(intent, 0, 1);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the static fields of owner that hold a value of the given type. */
    private static void clearStatics(Class<?> owner, Class<?> type) {
        for (Field field : owner.getDeclaredFields()) {
            // A static final field of the type makes set throw, which ends setup with
            // IllegalStateException.
            if (Modifier.isStatic(field.getModifiers()) && type.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private String authorityOf(int syncAdapterXml) {
        try (XmlResourceParser xml = app.getResources().getXml(syncAdapterXml)) {
            // Advances to the root element, which carries the authority.
            while (xml.next() != XmlResourceParser.START_TAG) { }
            int id = xml.getAttributeResourceValue(ANDROID_NS, "contentAuthority", 0);
            // A resource reference gives a non-zero id, resolved with getString; a literal
            // authority gives 0 and is read as text.
            return id != 0 ? app.getString(id) : xml.getAttributeValue(ANDROID_NS, "contentAuthority");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Fires, as the system would at the given wall-clock time, each alarm due by then (a repeating one once). */
    public void fireAlarmsDueBy(long timeMillis) {
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf(app.getSystemService(android.app.AlarmManager.class));
        // Iterates a copy, so changes to the schedule while alarms fire do not disturb the loop.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : new java.util.ArrayList<>(alarms.getScheduledAlarms())) {
            boolean wallClock = alarm.type == android.app.AlarmManager.RTC || alarm.type == android.app.AlarmManager.RTC_WAKEUP;
            // Elapsed-clock alarms use the same offset from now: asking for now + 60000 checks
            // them against elapsedRealtime() + 60000.
            long now = wallClock ? timeMillis : timeMillis - System.currentTimeMillis() + android.os.SystemClock.elapsedRealtime();
            if (alarm.triggerAtTime <= now) {
                // Each due alarm fires once per call, even a repeating one with several due times;
                // step then runs what it started.
                alarms.fireAlarm(alarm);
                step();
            }
        }
    }

    /** Delivers a push message (its extras), as Firebase would, to the messaging service the manifest declares. */
    public void deliverPushMessage(android.os.Bundle message) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Finds the service in this package that answers the messaging action; the bundle's extras
        // become the delivered message.
        ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
        runService(intent.setClassName(app, service.serviceInfo.name).putExtras(message));
        step();
    }

}
