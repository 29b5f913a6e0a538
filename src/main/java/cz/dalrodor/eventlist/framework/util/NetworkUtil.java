/*
 * Static helpers over ConnectivityManager's active network; a null network, or one not yet
 * connected, counts as disconnected in both public methods.
 */
package cz.dalrodor.eventlist.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers questions about the active network connection.
 */
public class NetworkUtil {
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // isConnected is false while a network is still connecting, so connecting counts as
        // offline.
        return info != null && info.isConnected();
    }

    /**
     * Returns TYPE_WIFI, TYPE_MOBILE for any other connected network, or TYPE_NOT_CONNECTED.
     */
    public static int getConnectivityStatusString(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission, and its answer reflects
        // only the moment of the call.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
