/*
 * Names the broadcast actions that mark the start and end of news, changes and full event syncs,
 * plus the end of an event sync. It also builds matching IntentFilters so receivers can register
 * without repeating the strings. Six filters cover the seven actions; ACTION_SYNC_EVENT_FINISHED
 * has no filter here.
 */
package cz.dalrodor.eventlist.core.utils;

import android.content.IntentFilter;

public class SyncActions {
    /**
     * Each action string carries the app's package prefix, which keeps it apart from other apps'
     * action names; senders and receivers must use these exact values.
     */
    public static final String ACTION_SYNC_NEWS_FINISHED = "cz.dalrodor.eventlist.ACTION_SYNC_NEWS_FINISHED";
    public static final String ACTION_SYNC_NEWS_STARTED = "cz.dalrodor.eventlist.ACTION_SYNC_NEWS_STARTED";
    public static final String ACTION_SYNC_CHANGES_FINISHED = "cz.dalrodor.eventlist.ACTION_SYNC_CHANGES_FINISHED";
    public static final String ACTION_SYNC_CHANGES_STARTED = "cz.dalrodor.eventlist.ACTION_SYNC_CHANGES_STARTED";
    public static final String ACTION_SYNC_EVENT_FULL_FINISHED = "cz.dalrodor.eventlist.ACTION_SYNC_EVENT_FULL_FINISHED";
    public static final String ACTION_SYNC_EVENT_FULL_STARTED = "cz.dalrodor.eventlist.ACTION_SYNC_EVENT_FULL_STARTED";
    public static final String ACTION_SYNC_EVENT_FINISHED = "cz.dalrodor.eventlist.ACTION_SYNC_EVENT_FINISHED";

    /**
     * Each filter is one shared static instance. The syncAll filters match the EVENT_FULL actions,
     * not ACTION_SYNC_EVENT_FINISHED.
     */
    public static IntentFilter syncNewsFinishedIntentFilter = new IntentFilter(SyncActions.ACTION_SYNC_NEWS_FINISHED);
    public static IntentFilter syncNewsStartedIntentFilter = new IntentFilter(SyncActions.ACTION_SYNC_NEWS_STARTED);
    public static IntentFilter syncChangesFinishedIntentFilter = new IntentFilter(SyncActions.ACTION_SYNC_CHANGES_FINISHED);
    public static IntentFilter syncChangesStartedIntentFilter = new IntentFilter(SyncActions.ACTION_SYNC_CHANGES_STARTED);
    public static IntentFilter syncAllFinishedIntentFilter = new IntentFilter(SyncActions.ACTION_SYNC_EVENT_FULL_FINISHED);
    public static IntentFilter syncAllStartedIntentFilter = new IntentFilter(SyncActions.ACTION_SYNC_EVENT_FULL_STARTED);

}
