/*
 * Asks the ConnectivityManager for the active network on each call; nothing is cached.
 */
package id.drariren.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the phone has a connected network; needs ACCESS_NETWORK_STATE.
 */
public class ConnectionCheck {

    private Context context;

    public ConnectionCheck(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that is still
        // connecting also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
