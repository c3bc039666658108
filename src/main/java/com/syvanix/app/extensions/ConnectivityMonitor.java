package com.syvanix.app.extensions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.syvanix.app.App;

import java.util.LinkedList;
import java.util.List;

/**
 * Helper object:
 * Check network availability and broadcast changes
 */
public class ConnectivityMonitor {

    private static final String TAG = ConnectivityMonitor.class.getSimpleName();

    /**
     * Duplicates are allowed: a listener added twice is notified twice, and remove drops only one
     * occurrence.
     */
    private List<ConnectivityListener> listeners = new LinkedList<>();

    /**
     * Created eagerly when the class loads, and the constructor calls App.getInstance(), so that
     * instance must already exist.
     */
    public static final ConnectivityMonitor INSTANCE = new ConnectivityMonitor();

    private ConnectivityManager connectivityManager;

    private ConnectivityMonitor() {

        try {
            // obtain the connectivity manager  and register the receiver to listen for change broadcasts
            connectivityManager = (ConnectivityManager)
                    App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Registered on the application context and never unregistered here, so it lives as
            // long as the process.
            App.getInstance().registerReceiver(new ConnectivityReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            // On failure the exception is only logged, and connectivityManager stays null.
            Log.w(TAG, e);
        }
    }

    /**
     * Remove listener from the collection
     * @param listener to be removed
     */
    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    /**
     * Attach new listener
     * @param listener to be attached
     */
    public void addListener(ConnectivityListener listener) {
        listeners.add(listener);
    }

    /**
     * Check network availability
     * @return true if current network is up or false otherwise
     */
    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Network connectivity state listener: run when network connectivity is changed
     */
    public interface ConnectivityListener {

        /**
         * Network connectivity change detected
         * @param isConnected true if device can reach network or false otherwise
         */
        void onConnectivityChanged(boolean isConnected);
    }

    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Iterates over a copy, so a listener can add or remove listeners inside its callback
            // without a ConcurrentModificationException.
            for (ConnectivityListener listener : new LinkedList<>(listeners)) { listener.onConnectivityChanged(isConnected());}
        }
    }
}
