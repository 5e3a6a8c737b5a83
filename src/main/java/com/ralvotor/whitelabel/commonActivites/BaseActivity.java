package com.ralvotor.whitelabel.commonActivites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;

import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

/**
 * Base of the app's screens. While baseBehaviorEnabled is set (a subclass may clear it in
 * onCreate), a resumed screen is registered as the application's current activity and network
 * changes are passed on as the local broadcast NETWORK_AVAILABLE_ACTION with the boolean extra
 * "isNetworkAvailable".
 */
public class BaseActivity extends ActionBarActivity {

    private static final String NETWORK_AVAILABLE_ACTION = "com.ralvotor.whitelabel.other.networkmanager.NetworkAvailable";

    protected boolean baseBehaviorEnabled = true;

    /**
     * Set once the screen has been resumed for the first time.
     */
    protected boolean resumedBefore;

    private BroadcastReceiver connectivityReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        if (baseBehaviorEnabled) {
            if (getApplication() instanceof WhitelabelApplication) {
                ((WhitelabelApplication) getApplication()).setCurrentActivity(this);
            }
            registerConnectivityReceiver();
        }
        resumedBefore = true;
    }

    @Override
    protected void onPause() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        if (getApplication() instanceof WhitelabelApplication) {
            WhitelabelApplication application = (WhitelabelApplication) getApplication();
            if (application.getCurrentActivity() == this) {
                application.setCurrentActivity(null);
            }
        }
        super.onPause();
    }

    private void registerConnectivityReceiver() {
        if (connectivityReceiver != null) {
            return;
        }
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sticky broadcast delivered on registration only reports the state as it
                // already was, so it is not passed on.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                Intent networkIntent = new Intent(NETWORK_AVAILABLE_ACTION);
                networkIntent.putExtra("isNetworkAvailable", isNetworkConnected(context));
                LocalBroadcastManager.getInstance(context).sendBroadcast(networkIntent);
            }
        };
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }
}
