/*
 * BroadcastReceiver that reads the current state through NetworkUtil.isConnected on each broadcast
 * and republishes it, so subscribers need no receiver of their own; the intent's contents are
 * ignored.
 */
package cz.dalrodor.eventlist.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cz.dalrodor.eventlist.framework.eventbus.event.NetworkConnectionEvent;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives connectivity changes and posts a NetworkConnectionEvent on the default EventBus.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetworkConnectionEvent(NetworkUtil.isConnected(context)));
    }
}
