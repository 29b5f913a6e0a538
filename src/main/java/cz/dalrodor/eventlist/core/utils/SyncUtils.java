/*
 * Connects the app to the Android sync framework through one account and two content authorities,
 * news and all. createSyncAccount does the real setup only when it creates the account: it
 * registers both authorities with periodic syncs. resolveAutoSync later turns automatic and
 * periodic sync off for a past event, or back on with the interval from preferences. syncNews,
 * syncEvent and triggerOnStart request immediate syncs using the bundles built by the
 * getManualSyncBundle methods. refreshSyncIcon and canUpdate let screens show sync progress and
 * check whether the current network allows a sync. Sync frequencies are stored as strings in
 * preferences and parsed as seconds.
 */
package cz.dalrodor.eventlist.core.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.service.AccountService;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;

public class SyncUtils {

    /**
     * This flag is read from the default shared preferences but written through the application's
     * own preferences.
     */
    private static final String PREF_SETUP_COMPLETE = "setup_complete";


    /**
     * Applies the current event's state to automatic sync. For a past event, it removes the given
     * authority's periodic sync and disables automatic sync for both app authorities. Otherwise,
     * it re-adds that periodic sync with an interval and enables both authorities. The news flag
     * alone, not the authority, decides whether the news frequency or the event frequency supplies
     * that interval.
     */
    public static void resolveAutoSync(Account account, String authority, IEventlistApplication eventlistApplication, Context context, boolean news) {
        if (EventUtils.isPastEvent(eventlistApplication)) {
            // Periodic syncs are keyed by account, authority and extras, so this empty Bundle
            // matches the one used when the sync was added.
            ContentResolver.removePeriodicSync(account, authority, new Bundle());
            ContentResolver.setSyncAutomatically(account, authority, false);
            // Both authorities of this app are switched off; the device-wide master switch is
            // left as the user set it.
            ContentResolver.setSyncAutomatically(account, eventlistApplication.getAuthorityNews(), false);
            ContentResolver.setSyncAutomatically(account, eventlistApplication.getAuthorityAll(), false);
        } else {
            long interval;
            if(news) {
                // If the preference is missing, the default "-1" is parsed; a non-numeric stored
                // value would throw NumberFormatException.
                interval = Long.parseLong(eventlistApplication.getPreferences().getString(context.getString(R.string.pref_key_sync_news_frequency), "-1"));
            } else {
                interval = Long.parseLong(eventlistApplication.getPreferences().getString(context.getString(R.string.pref_key_sync_event_frequency), "-1"));
            }
            // Adding a periodic sync with the same account, authority and extras replaces its
            // period rather than creating a second entry, so repeated calls only update the
            // interval.
            ContentResolver.addPeriodicSync(account, authority, new Bundle(), interval);
            ContentResolver.setSyncAutomatically(account, authority, true);
            ContentResolver.setSyncAutomatically(account, eventlistApplication.getAuthorityNews(), true);
            ContentResolver.setSyncAutomatically(account, eventlistApplication.getAuthorityAll(), true);
        }
    }

    /**
     * Registers the sync account and makes both authorities syncable, automatic and periodic.
     * addAccountExplicitly returns false when the account already exists, so the setup block runs
     * only on the first call. Later calls only make sure the setup flag is stored.
     */
    public static void createSyncAccount(Context context) {

        IEventlistApplication eventlistApplication = (IEventlistApplication) context.getApplicationContext();

        // Create account, if it's needed
        boolean newAccount = false;
        boolean setupComplete = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_SETUP_COMPLETE, false);
        Account account = AccountService.getAccount(context);
        AccountManager accountManager = (AccountManager) context.getSystemService(
                Context.ACCOUNT_SERVICE);
        if (accountManager.addAccountExplicitly(account, null, null)) {
            long intervalNews = Long.parseLong(eventlistApplication.getPreferences().getString(context.getString(R.string.pref_key_sync_news_frequency), "-1"));
            long intervalAll = Long.parseLong(eventlistApplication.getPreferences().getString(context.getString(R.string.pref_key_sync_event_frequency), "-1"));
            // A syncable state of 1 is needed before the framework will run sync adapters for
            // these authorities on this account.
            ContentResolver.setIsSyncable(account, eventlistApplication.getAuthorityNews(), 1);
            ContentResolver.setIsSyncable(account, eventlistApplication.getAuthorityAll(), 1);
            ContentResolver.setSyncAutomatically(account, eventlistApplication.getAuthorityNews(), true);
            ContentResolver.setSyncAutomatically(account, eventlistApplication.getAuthorityAll(), true);
            ContentResolver.addPeriodicSync(account, eventlistApplication.getAuthorityNews(), new Bundle(), intervalNews);
            ContentResolver.addPeriodicSync(account, eventlistApplication.getAuthorityAll(), new Bundle(), intervalAll);
            Log.i(SyncUtils.class.getSimpleName(), "periodic sync:  news "+intervalNews+" secs");
            Log.i(SyncUtils.class.getSimpleName(), "periodic sync:  all  "+intervalAll+" secs");
            newAccount = true;
        }

        // The flag is written when the account was just created, or when the default preferences
        // do not yet hold it as true.
        if (newAccount || !setupComplete) {
            eventlistApplication.getPreferences().edit().putBoolean(PREF_SETUP_COMPLETE, true).commit();
        }
    }

    /**
     * Behaves the same as syncEvent(context, false): an expedited manual request for a non-full
     * sync of the all authority.
     */
    public static void triggerOnStart(Context context) {

        IEventlistApplication eventlistApplication = (IEventlistApplication) context.getApplicationContext();

        ContentResolver.requestSync(
                AccountService.getAccount(context),
                eventlistApplication.getAuthorityAll(),
                getManualSyncBundleAll(context, false));
    }

    public static void syncNews(Context context) {

        IEventlistApplication eventlistApplication = (IEventlistApplication) context.getApplicationContext();

        ContentResolver.requestSync(
                AccountService.getAccount(context),
                eventlistApplication.getAuthorityNews(),
                getManualSyncBundleNews(context));
    }

    /**
     * The full flag reaches the sync adapter in the request extras under the key FULL.
     */
    public static void syncEvent(Context context, boolean full) {
        IEventlistApplication eventlistApplication = (IEventlistApplication) context.getApplicationContext();

        ContentResolver.requestSync(
                AccountService.getAccount(context),
                eventlistApplication.getAuthorityAll(),
                getManualSyncBundleAll(context, full));
    }

    public static Bundle getManualSyncBundleNews(Context context) {
        Bundle b = new Bundle();
        // MANUAL makes the framework run the sync even when automatic sync is off and ignore
        // backoff; EXPEDITED puts it ahead of other pending syncs.
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        return b;
    }

    public static Bundle getManualSyncBundleAll(Context context, boolean full) {
        Bundle b = new Bundle();
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        b.putBoolean("FULL", full);
        return b;
    }

    /**
     * Shows or hides a rotating sync image as the menu item's action view. The work is posted to
     * the UI thread because callers may run on another thread, and views may only be changed on
     * the UI thread.
     */
    public static void refreshSyncIcon(final Activity activity, final MenuItem actionUpdate, final boolean syncing) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // A null menu item is ignored, so callers may pass one before the menu exists.
                if (actionUpdate != null) {
                    LayoutInflater inflater = (LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    ImageView imageView = (ImageView) inflater.inflate(
                            R.layout.image_sync, null);

                    if (syncing) {
                        // The spinner is set only when no action view is present, so repeated
                        // "syncing" calls do not restart the rotation or replace the view.
                        if (actionUpdate.getActionView() == null) {
                            Animation rotation = AnimationUtils.loadAnimation(
                                    activity, R.anim.sync_rotate);
                            // An infinite repeat keeps the icon turning until a later call with
                            // syncing false cancels it.
                            rotation.setRepeatCount(Animation.INFINITE);
                            imageView.startAnimation(rotation);
                            actionUpdate.setActionView(imageView);
                        }
                    } else {
                        if (actionUpdate.getActionView() != null) {
                            // The animation is cancelled and cleared before the view is removed,
                            // so the detached image stops animating.
                            actionUpdate.getActionView().getAnimation().cancel();
                            actionUpdate.getActionView().clearAnimation();
                            actionUpdate.setActionView(null);
                        } else {
                            actionUpdate.setActionView(null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only when a network is connected and either the wifi-only preference is off or
     * the connection is wifi. Example: with wifi-only on and mobile data, the result is false.
     * With wifi-only off and mobile data, it is true. With no connection, it is false either way.
     */
    public static boolean canUpdate(Context context) {
        boolean canUpdate = true;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference comes from the default shared preferences and defaults to false, so an
        // unset preference allows any connection.
        boolean syncOnlyOnWifi = preferences.getBoolean(context.getString(R.string.pref_key_sync_only_on_wifi), false);
        boolean isConnected = NetworkUtil.isConnected(context);
        boolean isWifiConnection = (NetworkUtil.getConnectivityStatusString(context) == NetworkUtil.TYPE_WIFI);

        // check if we are online
        if (isConnected && (!syncOnlyOnWifi || isWifiConnection)) {
            canUpdate = true;
        } else {
            canUpdate = false;
        }
        return canUpdate;
    }
}
