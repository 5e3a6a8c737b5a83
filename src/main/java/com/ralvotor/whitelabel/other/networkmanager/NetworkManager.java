package com.ralvotor.whitelabel.other.networkmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks the network when created and calls onNetworkUnavailable at once when there is no
 * connected network.
 */
public abstract class NetworkManager {

    public NetworkManager(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (networkInfo == null || !networkInfo.isConnected()) {
            onNetworkUnavailable();
        }
    }

    public abstract void onNetworkUnavailable();
}
