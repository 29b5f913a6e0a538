/*
 * onCreate builds the shared adapter on first start with the application context, so it does not
 * hold on to this service; onBind, which the system calls only after onCreate, returns the
 * adapter's sync binder.
 */
package cz.dalrodor.eventlist.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cz.dalrodor.eventlist.core.adapter.SyncAllAdapter;

/**
 * Binds the system sync manager to SyncAllAdapter. The adapter is created once per process,
 * because it registers itself on the EventBus for good.
 */
public class SyncAllService extends Service {

    private static SyncAllAdapter syncAdapter;

    @Override
    public void onCreate() {
        if (syncAdapter == null) {
            syncAdapter = new SyncAllAdapter(getApplicationContext(), true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
