/*
 * Reports connectivity to a BoolCallback: true when a network is available, and false when one is
 * lost or absent. The constructor picks a mechanism by API level and registers it at once. API 24
 * and up use the default network callback, 21 to 23 use a callback for cellular and Wi-Fi
 * networks, and below 21 a CONNECTIVITY_ACTION broadcast receiver is used. Only one of receiver
 * and networkCallback is ever set.
 */
package cc.seltavik.com.chefchili.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import cc.seltavik.com.chefchili.callback.BoolCallback;

public class NetworkMonitor {
    private ConnectivityReceiver receiver;
    private ConnectivityManager.NetworkCallback networkCallback = null;
    private ConnectivityManager connectivityManager;


    public NetworkMonitor(Context context, BoolCallback callback) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 21) {
            networkCallback = new ConnectivityCallback(callback);
        } else {
            receiver = new ConnectivityReceiver(callback);
        }
        registerNetworkListener(context);
    }

    private void registerNetworkListener(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24, only changes of the system default network are reported.
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else if (Build.VERSION.SDK_INT >= 21) {
            // Listen for cellular and Wi-Fi networks.
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();

            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        } else {
            // Below 21 the broadcast only signals a change, so reportConnectivity reads the
            // current state itself.
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        private final BoolCallback callback;

        public ConnectivityReceiver(BoolCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                reportConnectivity(callback);
            }
        }
    }

    private class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        private final BoolCallback callback;

        ConnectivityCallback(BoolCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAvailable(Network network) {
            // A null network is reported as no connection.
            if (network != null) {
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        }

        @Override
        public void onLost(Network network) {
            // Any loss of a tracked network reports false.
            callback.onResult(false);
        }
    }

    private void reportConnectivity(BoolCallback callback) {
        // With no connectivity manager, nothing is reported.
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting already counts as connected.
            if(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        }
    }

}
