/*
 * Runs the full event sync for the platform's sync framework. onPerformSync checks the past-event
 * rule, the network and the Wi-Fi-only preference, then asks LoadService for either the whole
 * event or only its basic data. The results come back later on the default EventBus. There the
 * adapter stores them in the application object, starts the database update and sends finish
 * broadcasts and content-change notices. Account and authority are kept from the last
 * onPerformSync so the bus callbacks can call SyncUtils.resolveAutoSync again.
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
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEvent;
import cz.dalrodor.eventlist.core.eventbus.SuccessLoadEvent;
import cz.dalrodor.eventlist.core.eventbus.SuccessLoadEventFull;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.service.LoadService;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.core.utils.SyncActions;
import cz.dalrodor.eventlist.core.utils.SyncUtils;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SyncAllAdapter extends AbstractThreadedSyncAdapter {

    ContentResolver mContentResolver;
    private final AccountManager mAccountManager;

    private IEventlistApplication eventlistApplication;

    private Account account;
    private String authority;

    public SyncAllAdapter(Context context, boolean autoInitialize) {
        // Parallel syncs are allowed by default.
        this(context, autoInitialize, true);
    }

    public SyncAllAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mAccountManager = AccountManager.get(context);
        mContentResolver =  context.getContentResolver();
        eventlistApplication = (IEventlistApplication) context.getApplicationContext();

        // Registering here means the @Subscribe methods below receive matching events posted to
        // the default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {

        // Stored for the asynchronous callbacks. They hold the values from the most recent
        // onPerformSync, and stay null until one has run.
        this.account = account;
        this.authority = authority;

        // Loading is skipped only when auto-sync of this authority is on and the event is already
        // past; resolveAutoSync turns it off for a past event, so later (manual) syncs load.
        if (!ContentResolver.getSyncAutomatically(account, authority) || !EventUtils.isPastEvent(eventlistApplication)) {
            final SharedPreferences preferences = eventlistApplication.getPreferences();
            // Without a stored preference, any connection may be used.
            boolean syncOnlyOnWifi = preferences.getBoolean(getContext().getString(R.string.pref_key_sync_only_on_wifi), false);

            boolean connected = NetworkUtil.isConnected(getContext());
            boolean onWifi = (NetworkUtil.TYPE_WIFI == NetworkUtil.getConnectivityStatusString(getContext()));

            // A load starts only when a connection exists and, if Wi-Fi-only is set, that
            // connection is Wi-Fi. For example, mobile data with Wi-Fi-only on loads nothing.
            if (connected && (!syncOnlyOnWifi || onWifi)) {
                // A bundle without the "FULL" extra counts as a full load. Only an explicit false
                // asks for the basic event data.
                boolean fullLoad = bundle.getBoolean("FULL", true);

                if (fullLoad) {
                    // notification synchronizace se spustila
                    getContext().sendBroadcast(new Intent(SyncActions.ACTION_SYNC_EVENT_FULL_STARTED));

                    LoadService.startActionLoadAll(getContext(), eventlistApplication.getEventCode());
                }
                else {
                    LoadService.startActionLoadEvent(getContext(), eventlistApplication.getEventCode());
                }
            }
        }
        // Runs whether or not a load was started, so the auto-sync setting is checked again on
        // every sync.
        SyncUtils.resolveAutoSync(account, authority, eventlistApplication, getContext(), false);
    }

    @Subscribe
    public void onEvent(SuccessLoadEvent successEvent) {
        // A result without data is ignored: nothing is stored, broadcast or checked again.
        if (successEvent.getData() != null) {
            eventlistApplication.setEventShort(successEvent.getData());

            eventlistApplication.setLocale();

            // Only the basic load sends this broadcast here. The full load sends its finish
            // broadcast only after the database save.
            getContext().sendBroadcast(new Intent(SyncActions.ACTION_SYNC_EVENT_FINISHED));

            SyncUtils.resolveAutoSync(account, authority, eventlistApplication, getContext(), false);
        }
    }

    @Subscribe
    public void onEvent(SuccessLoadEventFull successLoadEventFull) {
        Event eventFull =  successLoadEventFull.getData();

        // The full event replaces the application's event before it is written to the database.
        eventlistApplication.setEvent(eventFull);
        eventlistApplication.setLocale();

        // When this update finishes, the DatabaseSaveEvent handler below reports the end of the
        // full sync.
        DatabaseService.startActionUpdateFull(getContext(), eventFull);

        SyncUtils.resolveAutoSync(account, authority, eventlistApplication, getContext(), false);
    }

    @Subscribe
    public void onEvent(DatabaseSaveEvent databaseSaveEvent) {

        // Announces the end of the full sync, then notifies both the all-entries URI and the news
        // URI, so observers of either content provider reload.
        getContext().sendBroadcast(new Intent(SyncActions.ACTION_SYNC_EVENT_FULL_FINISHED));

        getContext().getContentResolver().notifyChange(Uri.parse("content://" + eventlistApplication.getAuthorityAll() + "/event-entries"), null);
        getContext().getContentResolver().notifyChange(Uri.parse("content://" + eventlistApplication.getAuthorityNews() + "/news"), null);
    }
}
