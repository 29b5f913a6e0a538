/*
 * Runs the news and programme-changes sync for the platform's sync framework. When the past-event
 * rule, the network and the Wi-Fi-only preference allow it, and an event is loaded, onPerformSync
 * starts two independent LoadService loads for that event's code. The results come back on the
 * default EventBus. They are passed to DatabaseService under the stored event, and each save's
 * finish event sends its own broadcast and content-change notice. Account, authority and event are
 * shared between onPerformSync and these callbacks.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEventNews;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEventNewsProgramme;
import cz.dalrodor.eventlist.core.eventbus.SuccessLoadEventNews;
import cz.dalrodor.eventlist.core.eventbus.SuccessLoadEventNewsProgramme;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.service.LoadService;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.core.utils.SyncActions;
import cz.dalrodor.eventlist.core.utils.SyncUtils;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SyncNewsAdapter extends AbstractThreadedSyncAdapter {

    ContentResolver mContentResolver;
    private final AccountManager mAccountManager;

    private IEventlistApplication eventlistApplication;

    private Account account;
    private String authority;
    /**
     * Set only when a load starts, so it stays null until the first one and then keeps the last
     * event synced.
     */
    private Event event;

    public SyncNewsAdapter(Context context, boolean autoInitialize) {
        this(context, autoInitialize, true);
    }

    public SyncNewsAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);

        mAccountManager = AccountManager.get(context);
        mContentResolver =  context.getContentResolver();
        eventlistApplication = (IEventlistApplication) context.getApplicationContext();

        // After registration the @Subscribe methods receive matching events posted to the default
        // bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {

        this.account = account;
        this.authority = authority;

        if (!ContentResolver.getSyncAutomatically(account, authority) || !EventUtils.isPastEvent(eventlistApplication)) {
            final SharedPreferences preferences = eventlistApplication.getPreferences();
            boolean syncOnlyOnWifi = preferences.getBoolean(getContext().getString(R.string.pref_key_sync_only_on_wifi), false);

            boolean connected = NetworkUtil.isConnected(getContext());
            boolean onWifi = (NetworkUtil.TYPE_WIFI == NetworkUtil.getConnectivityStatusString(getContext()));

            // Unlike the full sync, this one also needs an event already loaded in the
            // application, because the loads use its code.
            if (connected && (!syncOnlyOnWifi || onWifi) && eventlistApplication.getEvent() != null) {
                // The results are saved under this event, the one whose code the loads use.
                event = eventlistApplication.getEvent();

                // notification synchronizace se spustila
                getContext().sendBroadcast(new Intent(SyncActions.ACTION_SYNC_NEWS_STARTED));

                // The news load and the programme load are started one after the other. They don't
                // wait for each other, and each result arrives in its own callback.
                LoadService.startActionLoadNews(getContext(), event.getCode());

                // notification synchronizace se spustila
                getContext().sendBroadcast(new Intent(SyncActions.ACTION_SYNC_CHANGES_STARTED));

                LoadService.startActionLoadNewsProgramme(getContext(), event.getCode());
            }
        }
        // Runs on every sync, whether or not loads were started. It passes true where the full
        // sync passes false.
        SyncUtils.resolveAutoSync(account, authority, eventlistApplication, getContext(), true);
    }

    @Subscribe
    public void onEvent(SuccessLoadEventNews successLoadEventNews) {
        // Saved under the event whose code started the load, even if another event is current now.
        DatabaseService.startActionUpdateNews(getContext(), event, successLoadEventNews.getData());

        SyncUtils.resolveAutoSync(account, authority, eventlistApplication, getContext(), true);
    }

    @Subscribe
    public void onEvent(SuccessLoadEventNewsProgramme successLoadEventNewsProgramme) {
        // Uses the same stored event as the news result, so both saves belong to the event the
        // loads were started for.
        DatabaseService.startActionUpdateNewsProgramme(getContext(), event, successLoadEventNewsProgramme.getData());

        SyncUtils.resolveAutoSync(account, authority, eventlistApplication, getContext(), true);
    }

    /**
     * Synchronizace novinek skoncila
     */
    @Subscribe
    public void onEvent(DatabaseSaveEventNews databaseSaveEventNews) {
        // Broadcasts the end of the news sync and notifies the news URI, so observers of news
        // content reload.
        getContext().sendBroadcast(new Intent(SyncActions.ACTION_SYNC_NEWS_FINISHED));

        getContext().getContentResolver().notifyChange(Uri.parse("content://" + eventlistApplication.getAuthorityNews() + "/news"), null);
    }

    /**
     * Synchronizace zmen v programu skoncila
     */
    @Subscribe
    public void onEvent(DatabaseSaveEventNewsProgramme databaseSaveEventNewsProgramme) {
        // Broadcasts the end of the programme-changes sync and notifies the all-entries URI, so
        // observers of the event entries reload.
        getContext().sendBroadcast(new Intent(SyncActions.ACTION_SYNC_CHANGES_FINISHED));

        getContext().getContentResolver().notifyChange(Uri.parse("content://" + eventlistApplication.getAuthorityAll() + "/event-entries"), null);
    }
}
