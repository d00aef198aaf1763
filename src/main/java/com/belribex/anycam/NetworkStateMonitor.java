/*
 * Tracks whether Wi-Fi or mobile data is up, keeping the result in static fields of a class that
 * cannot be instantiated. init must run first: it creates the callback lists, caches the
 * ConnectivityManager, takes a first reading and registers a receiver that re-reads the state on
 * every connectivity broadcast. isOnline only ORs the two cached flags, so before init it returns
 * false.
 */
package com.belribex.anycam;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The helper of network state monitor.
 */
public class NetworkStateMonitor {
    private NetworkStateMonitor() {
    }

    private static final String logTag = NetworkStateMonitor.class.getSimpleName();
    private static List<WeakReference<Callback>> weakCallbacks;
    private static List<Callback> callbacks;

    /**
     * Initialize network state monitor.
     *
     * @param application The application used to register a {@link BroadcastReceiver}.
     */
    public static void init(Application application) {
        weakCallbacks = new ArrayList<>();
        callbacks = new ArrayList<>();
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // refreshState uses the manager and both lists, so it must follow the three assignments
        // above.
        refreshState();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    refreshState();
                }
            }
        }, filter);
    }

    /**
     * The network state callback interface.
     */
    public interface Callback {
    }

    /**
     * The cached connectivity manager.
     */
    private static ConnectivityManager connectivityManager;
    private static boolean wifiConnected;
    private static boolean mobileConnected;
    /**
     * Forces the first refreshState to record a reading even when both results equal the default
     * false.
     */
    private static boolean initialized;

    /**
     * Returns {@code true} if Wi-Fi or mobile is online.
     */
    public static boolean isOnline() {
        return wifiConnected || mobileConnected;
    }


    @SuppressLint("MissingPermission")
    private static void refreshState() {
        boolean newWifiState = isNetworkAvailable(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        boolean newMobileState = isNetworkAvailable(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
        // State is stored only on the first run or on a change; for example, Wi-Fi false and
        // mobile true, then a broadcast with Wi-Fi true, updates wifiConnected, while an identical
        // broadcast after that changes nothing.
        if (!initialized || wifiConnected != newWifiState || mobileConnected != newMobileState) {
            initialized = true;
            wifiConnected = newWifiState;
            mobileConnected = newMobileState;
            // Check weak callbacks.
            for (WeakReference<Callback> weakCallback : weakCallbacks) {
                Callback callback = weakCallback.get();
                if (callback == null) {
                    Log.e(logTag, "Callback has been GC.");
                }
            }
            for (Callback callback : callbacks) {
            }
        }
    }

    /**
     * Returns {@code true} if network is available or about to become available.
     *
     * @param networkInfo Network information.
     * @return Is available.
     */
    private static boolean isNetworkAvailable(NetworkInfo networkInfo) {
        // A null NetworkInfo, which the manager returns for a network type the device lacks,
        // counts as down; otherwise the network must be available and either connected or in the
        // CONNECTED detailed state.
        return networkInfo != null
                && networkInfo.isAvailable()
                && (networkInfo.isConnected() || networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED);
    }
}
