/*
 * Watches for cellular or Wi-Fi networks becoming available and asks AppUtil.manageSocket to
 * handle the main activity's socket on each availability after the first. The constructor builds
 * the network request, and enable registers this callback with the system ConnectivityManager.
 * From then on the system delivers onAvailable and onLost, and onLost only logs.
 */
package com.telvaria.goldspot.android.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.LogUtil;

public class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback {

    private final String TAG = "ConnectionStateMonitor";

    private GoldSpotMainActivity goldSpotMainActivity;

    final NetworkRequest networkRequest;

    /**
     * Starts true so the first onAvailable after registration is skipped; it is never reset, so
     * every later onAvailable, including one for a second network that is up at the same time,
     * calls manageSocket.
     */
    private boolean isFirst;

    public ConnectionStateMonitor(GoldSpotMainActivity goldSpotMainActivity) {
        this.goldSpotMainActivity = goldSpotMainActivity;
        networkRequest = new NetworkRequest
                .Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        isFirst = true;
    }

    public void enable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE
        );
        connectivityManager.registerNetworkCallback(networkRequest, this);
    }

    @Override
    public void onAvailable(Network network) {
        LogUtil.debug(TAG, "onAvailable");
        if(isFirst){
            isFirst = false;
        }else{
            AppUtil.manageSocket(goldSpotMainActivity);
        }
    }

    @Override
    public void onLost(Network network) {
        LogUtil.debug(TAG, "onLost");
    }

}
