/*
 * Immutable event holding one connectivity flag, set at construction; NetworkChangeReceiver fills
 * it from NetworkUtil.isConnected.
 */
package cz.dalrodor.eventlist.framework.eventbus.event;

/**
 * Posted when the connectivity changes, telling whether the device is now connected.
 */
public class NetworkConnectionEvent {
    private final boolean connected;

    public NetworkConnectionEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return this.connected;
    }
}
