/*
 * Starts before any screen and keeps itself in a static field, so ServerCalls and others can reach
 * the application context. The static strings carry the dashboard's facility choice to later
 * screens.
 */
package com.zalrilia.mims;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the chosen facility for the screens, and whether a network is connected.
 */
public class AppController extends Application {

    private static AppController instance;
    public static String UsrRole, title, GeoLvlCode, HfType, HFID;

    public boolean hasinternetAccess;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance returns this object once the app has started.
        instance = this;
        updateInternetAccess();
        // Kept current as the connection comes and goes.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateInternetAccess();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void updateInternetAccess() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network counts as offline.
        hasinternetAccess = info != null && info.isConnected();
    }
}
