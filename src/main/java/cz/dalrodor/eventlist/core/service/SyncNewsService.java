/*
 * Same pattern for news: the static adapter is built once with the application context, so it
 * outlives any one service instance, and onBind, which always follows onCreate, returns its sync
 * binder.
 */
package cz.dalrodor.eventlist.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cz.dalrodor.eventlist.core.adapter.SyncNewsAdapter;

/**
 * Binds the system sync manager to SyncNewsAdapter. The adapter is created once per process,
 * because it registers itself on the EventBus for good.
 */
public class SyncNewsService extends Service {

    private static SyncNewsAdapter syncAdapter;

    @Override
    public void onCreate() {
        if (syncAdapter == null) {
            syncAdapter = new SyncNewsAdapter(getApplicationContext(), true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
