package cz.dalrodor.eventlist;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.os.Process;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import cz.dalrodor.eventlist.core.service.SyncAllService;
import cz.dalrodor.eventlist.core.service.SyncNewsService;
import cz.dalrodor.eventlist.db.Database;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does, under Robolectric, the part that Android itself would do for the app: runs started services,
 * runs requested syncs through the sync services that the manifest declares, and idles the main
 * looper while Volley's threads answer.
 */
public class AndroidSystem {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ISyncAdapter> syncAdapters = new HashMap<>();
    private final Map<String, Integer> syncsRun = new HashMap<>();
    /** Syncs started and not yet finished. */
    public final AtomicInteger syncsRunning = new AtomicInteger();

    public AndroidSystem() {
        freshProcess();
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(
                new Intent("android.content.SyncAdapter").setPackage(app.getPackageName()), 128)) {
            Intent bind = new Intent("android.content.SyncAdapter").setClassName(app, info.serviceInfo.name);
            Service service = Robolectric.buildService(serviceClass(info.serviceInfo.name), bind).create().get();
            syncAdapters.put(authorityOf(info.serviceInfo.metaData.getInt("android.content.SyncAdapter")),
                    ISyncAdapter.Stub.asInterface(service.onBind(bind)));
        }
    }

    /**
     * Each test is a new process for the app: the statics that an earlier test's application left
     * (the event bus and its subscribers, the sync services' adapters, the open database) go.
     */
    private void freshProcess() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            for (Class<?> service : new Class<?>[] {SyncAllService.class, SyncNewsService.class}) {
                Field adapter = service.getDeclaredField("syncAdapter");
                adapter.setAccessible(true);
                adapter.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Database.getInstance().destroy();
        Database.getInstance().init(app);
    }

    /** Runs the system's part until the condition holds; false when it does not within the time. */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            step();
            if (done.getAsBoolean() && syncsRunning.get() == 0) {
                step();
                return true;
            }
            sleep();
        }
        return false;
    }

    /** Runs the system's part until no service or sync has started for a while (at most 20 s). */
    public void settle() {
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() - start < 20000) {
            if (step() || syncsRunning.get() > 0) quietSince = System.currentTimeMillis();
            sleep();
        }
    }

    /** One round: main looper, started services, requested syncs. True when a service or sync ran. */
    public boolean step() {
        boolean ran = false;
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            runService(started);
            shadowOf(Looper.getMainLooper()).idle();
            ran = true;
        }
        for (Account account : AccountManager.get(app).getAccounts()) {
            for (Map.Entry<String, ISyncAdapter> adapter : syncAdapters.entrySet()) {
                ran |= runRequestedSync(account, adapter.getKey(), adapter.getValue());
            }
        }
        return ran;
    }

    private boolean runRequestedSync(Account account, String authority, ISyncAdapter adapter) {
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority, false);
        String key = account + authority;
        Integer done = syncsRun.get(key);
        if (status == null || status.syncRequests <= (done == null ? 0 : done)) {
            return false;
        }
        syncsRun.put(key, status.syncRequests);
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
            ShadowBinder.setCallingUid(Process.myUid());
        }
        return true;
    }

    private void runService(Intent intent) {
        Service service = Robolectric.buildService(serviceClass(intent.getComponent().getClassName()), intent).create().get();
        try {
            if (service instanceof IntentService) {
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
                service.onDestroy();
            } else {
                service.onStartCommand(intent, 0, 1);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private String authorityOf(int syncAdapterXml) {
        try (XmlResourceParser xml = app.getResources().getXml(syncAdapterXml)) {
            while (xml.next() != XmlResourceParser.START_TAG) { }
            int id = xml.getAttributeResourceValue(ANDROID_NS, "contentAuthority", 0);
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
}
