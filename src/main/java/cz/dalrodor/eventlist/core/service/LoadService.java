/*
 * Fetches event data and files on an IntentService worker thread and reports every outcome through
 * the default EventBus. Callers use the static startAction* helpers, which put an action string
 * and either an event code or a URL into an explicit intent. onHandleIntent reads them back,
 * checks connectivity and dispatches to one handle method per action. Event requests go through
 * the application's shared Volley queue via GsonLoader, and files go through FileLoader or
 * ParcelFileLoader. When offline, event actions post a Database* event instead, and file actions
 * answer from a copy in the cache directory.
 */
package cz.dalrodor.eventlist.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelFileDescriptor;

import com.android.volley.RequestQueue;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEvent;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEventNews;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEventNewsProgramme;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEventPartners;
import cz.dalrodor.eventlist.core.eventbus.SuccessLoadEvent;
import cz.dalrodor.eventlist.core.eventbus.SuccessLoadEventFull;
import cz.dalrodor.eventlist.core.eventbus.SuccessLoadEventNews;
import cz.dalrodor.eventlist.core.eventbus.SuccessLoadEventNewsProgramme;
import cz.dalrodor.eventlist.core.eventbus.SuccessLoadEventPartners;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventChange;
import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.framework.eventbus.event.NetworkFile;
import cz.dalrodor.eventlist.framework.eventbus.event.NetworkParcelFile;
import cz.dalrodor.eventlist.framework.loader.FileLoader;
import cz.dalrodor.eventlist.framework.loader.GsonLoader;
import cz.dalrodor.eventlist.framework.loader.ParcelFileLoader;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;

/**
 * An {@link android.app.IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class LoadService extends IntentService {
    /**
     * Action names that onHandleIntent compares against; each must be unique, because the first
     * matching branch wins and an intent whose action matches none is dropped silently.
     */
    private static final String ACTION_LOAD_ALL = "cz.dalrodor.eventlist.service.action.LOAD_ALL";
    private static final String ACTION_LOAD_NEWS = "cz.dalrodor.eventlist.service.action.LOAD_NEWS";
    private static final String ACTION_LOAD_NEWS_PROGRAMME = "cz.dalrodor.eventlist.service.action.LOAD_NEWS_PROGRAMME";
    private static final String ACTION_LOAD_PARTNERS = "cz.dalrodor.eventlist.service.action.LOAD_PARTNERS";
    private static final String ACTION_LOAD_EVENT = "cz.dalrodor.eventlist.service.action.LOAD_EVENT";

    /**
     * File actions carry a URL rather than an event code and, unlike the event actions, fall back
     * to the cache directory when offline.
     */
    private static final String ACTION_LOAD_PARCEL_FILE = "cz.dalrodor.eventlist.service.action.LOAD_PARCEL_FILE";
    private static final String ACTION_LOAD_FILE = "cz.dalrodor.eventlist.service.action.LOAD_FILE";

    /**
     * Extra keys: event actions put their code under EVENT_CODE and file actions put their address
     * under URL, so each branch reads only the key its start helper wrote.
     */
    private static final String EVENT_CODE = "cz.dalrodor.eventlist.service.extra.EVENT_CODE";
    private static final String URL = "cz.dalrodor.eventlist.service.extra.URL";

    /**
     * Every startAction* helper builds the same kind of explicit intent; startService queues it,
     * and IntentService handles queued intents one at a time, so onHandleIntent calls never
     * overlap, though the Volley requests they queue may still run concurrently.
     */
    public static void startActionLoadAll(Context context, String eventCode) {
        Intent intent = new Intent(context, LoadService.class);
        intent.setAction(ACTION_LOAD_ALL);
        intent.putExtra(EVENT_CODE, eventCode);
        context.startService(intent);
    }

    public static void startActionLoadNews(Context context, String eventCode) {
        Intent intent = new Intent(context, LoadService.class);
        intent.setAction(ACTION_LOAD_NEWS);
        intent.putExtra(EVENT_CODE, eventCode);
        context.startService(intent);
    }

    public static void startActionLoadNewsProgramme(Context context, String eventCode) {
        Intent intent = new Intent(context, LoadService.class);
        intent.setAction(ACTION_LOAD_NEWS_PROGRAMME);
        intent.putExtra(EVENT_CODE, eventCode);
        context.startService(intent);
    }

    public static void startActionLoadPartners(Context context, String eventCode) {
        Intent intent = new Intent(context, LoadService.class);
        intent.setAction(ACTION_LOAD_PARTNERS);
        intent.putExtra(EVENT_CODE, eventCode);
        context.startService(intent);
    }

    public static void startActionLoadEvent(Context context, String eventCode) {
        Intent intent = new Intent(context, LoadService.class);
        intent.setAction(ACTION_LOAD_EVENT);
        intent.putExtra(EVENT_CODE, eventCode);
        context.startService(intent);
    }

    public static void startActionLoadParcelFile(Context context, String url) {
        Intent intent = new Intent(context, LoadService.class);
        intent.setAction(ACTION_LOAD_PARCEL_FILE);
        intent.putExtra(URL, url);
        context.startService(intent);
    }

    public static void startActionLoadFile(Context context, String url) {
        Intent intent = new Intent(context, LoadService.class);
        intent.setAction(ACTION_LOAD_FILE);
        intent.putExtra(URL, url);
        context.startService(intent);
    }

    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public LoadService() {
        super("LoadService");
    }

    /**
     * Connectivity is checked when the intent is handled, not when it was started, so a request
     * queued while online can still take the offline branch.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD_ALL.equals(action)) {
                final String eventCode = intent.getStringExtra(EVENT_CODE);
                if (NetworkUtil.isConnected(this)) {
                    handleActionLoadAll(eventCode);
                } else {
                    // Offline, both the full load and the single event load post the same
                    // DatabaseSaveEvent instead of starting a request.
                    EventBus.getDefault().post(new DatabaseSaveEvent());
                }
            } else if (ACTION_LOAD_EVENT.equals(action)) {
                final String eventCode = intent.getStringExtra(EVENT_CODE);
                if (NetworkUtil.isConnected(this)) {
                    handleActionLoadEvent(eventCode);
                } else {
                    EventBus.getDefault().post(new DatabaseSaveEvent());
                }
            } else if (ACTION_LOAD_NEWS.equals(action)) {
                final String eventCode = intent.getStringExtra(EVENT_CODE);
                if (NetworkUtil.isConnected(this)) {
                    handleActionLoadNews(eventCode);
                } else {
                    // Each offline branch posts the Database* event matching its action, so
                    // subscribers learn that no network load will happen.
                    EventBus.getDefault().post(new DatabaseSaveEventNews());
                }
            } else if (ACTION_LOAD_NEWS_PROGRAMME.equals(action)) {
                final String eventCode = intent.getStringExtra(EVENT_CODE);
                if (NetworkUtil.isConnected(this)) {
                    handleActionLoadNewsProgramme(eventCode);
                } else {
                    EventBus.getDefault().post(new DatabaseSaveEventNewsProgramme());
                }
            } else if (ACTION_LOAD_PARTNERS.equals(action)) {
                final String eventCode = intent.getStringExtra(EVENT_CODE);
                if (NetworkUtil.isConnected(this)) {
                    handleActionLoadPartners(eventCode);
                } else {
                    EventBus.getDefault().post(new DatabaseSaveEventPartners());
                }
            } else if (ACTION_LOAD_PARCEL_FILE.equals(action)) {
                final String url = intent.getStringExtra(URL);
                if (NetworkUtil.isConnected(this)) {
                    handleActionLoadParcelFile(url);
                } else {
                    // Offline: fall back to the cached copy, if any
                    String filename = url.substring(url.lastIndexOf("/") + 1);
                    // The cache name is the URL's last path segment, so "a/b/map.pdf" gives
                    // "map.pdf"; a URL with no slash is used whole because lastIndexOf returns -1.
                    // The url extra must be non-null here.
                    File path = getCacheDir();
                    File file = new File(path, filename);

                    if (file.exists()) {
                        ParcelFileDescriptor fd = null;
                        try {
                            // The descriptor is opened read-only and handed to subscribers inside
                            // NetworkParcelFile, and this method does not close it. If opening
                            // fails, only the stack trace is printed and nothing is posted.
                            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                            NetworkParcelFile networkData = new NetworkParcelFile();
                            networkData.setData(fd);
                            EventBus.getDefault().post(networkData);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no cached copy, an empty NetworkParcelFile is still posted so
                        // subscribers get an answer.
                        EventBus.getDefault().post(new NetworkParcelFile());
                    }
                }
            } else if (ACTION_LOAD_FILE.equals(action)) {
                final String url = intent.getStringExtra(URL);
                if (NetworkUtil.isConnected(this)) {
                    handleActionLoadFile(url);
                } else {
                    // Offline: fall back to the cached copy, if any
                    String filename = url.substring(url.lastIndexOf("/") + 1);
                    // Uses the same cache naming as the parcel branch, but here the File itself is
                    // posted rather than an open descriptor.
                    File path = getCacheDir();
                    File file = new File(path, filename);

                    if (file.exists()) {
                        NetworkFile networkData = new NetworkFile();
                        networkData.setData(file);
                        EventBus.getDefault().post(networkData);
                    } else {
                        // Posted without data when the cache holds no copy.
                        EventBus.getDefault().post(new NetworkFile());
                    }
                }
            }
        }
    }

    private void handleActionLoadEvent(String eventCode) {
        // All loads share the application's Volley queue. The result is delivered through the
        // SuccessLoad* event object handed to the loader.
        RequestQueue requestQueue = ((IEventlistApplication) getApplicationContext()).getRequestQueue();
        // The event code is appended to the event_server_api string resource with no separator, so
        // the resource itself has to supply any trailing slash; code "abc" gives that prefix plus
        // "abc".
        String url = getString(R.string.event_server_api) + eventCode;
        // The Event response is routed to SuccessLoadEvent, which tells it apart from the full
        // load that parses the same class.
        new GsonLoader<>(Event.class).load(requestQueue, url, false, new SuccessLoadEvent());
    }

    private void handleActionLoadAll(String eventCode) {
        RequestQueue requestQueue = ((IEventlistApplication) getApplicationContext()).getRequestQueue();
        // Parses the same Event type as handleActionLoadEvent but from the "/full" endpoint, and
        // reports it as SuccessLoadEventFull; code "abc" requests prefix + "abc/full".
        String url = getString(R.string.event_server_api) + eventCode + "/full";
        new GsonLoader<>(Event.class).load(requestQueue, url, false, new SuccessLoadEventFull());
    }

    private void handleActionLoadNews(String eventCode) {
        RequestQueue requestQueue = ((IEventlistApplication) getApplicationContext()).getRequestQueue();
        // News arrive as a JSON array, hence EventNews[] as the target type.
        String url = getString(R.string.event_server_api) + eventCode + "/news";
        new GsonLoader<>(EventNews[].class).load(requestQueue, url, false, new SuccessLoadEventNews());
    }

    private void handleActionLoadNewsProgramme(String eventCode) {
        RequestQueue requestQueue = ((IEventlistApplication) getApplicationContext()).getRequestQueue();
        // The news programme is read from "/changes" as EventChange[], not from the news endpoint.
        String url = getString(R.string.event_server_api) + eventCode + "/changes";
        new GsonLoader<>(EventChange[].class).load(requestQueue, url, false, new SuccessLoadEventNewsProgramme());
    }

    private void handleActionLoadPartners(String eventCode) {
        RequestQueue requestQueue = ((IEventlistApplication) getApplicationContext()).getRequestQueue();
        // Partners come from "/partners" as an array and are reported as SuccessLoadEventPartners.
        String url = getString(R.string.event_server_api) + eventCode + "/partners";
        new GsonLoader<>(EventPartner[].class).load(requestQueue, url, false, new SuccessLoadEventPartners());
    }

    private void handleActionLoadParcelFile(String url) {
        // Online file loads are handed entirely to ParcelFileLoader with this service as its
        // context, and nothing is posted from here.
        new ParcelFileLoader().load(this, url);
    }

    private void handleActionLoadFile(String url) {
        // Plain-file counterpart, handed to FileLoader in the same way.
        new FileLoader().load(this, url);
    }

}
