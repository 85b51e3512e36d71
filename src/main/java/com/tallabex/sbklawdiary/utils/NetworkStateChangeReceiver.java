/*
 * Forwards every connectivity broadcast to at most one listener, as a 1/0 flag read from
 * AppUtil.isConnectingToInternet at that moment; with no listener set, broadcasts are ignored.
 */
package com.tallabex.sbklawdiary.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports connectivity changes to its listener: 1 when connected, 0 otherwise.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

    public interface NetworkListener {
        void isAvailable(int isAvailable);
    }

    private NetworkListener mNetworkListener;

    /**
     * Replaces any earlier listener; null stops reporting.
     */
    public void setNetworkListener(NetworkListener networkListener) {
        this.mNetworkListener = networkListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mNetworkListener != null) {
            mNetworkListener.isAvailable(AppUtil.isConnectingToInternet(context) ? 1 : 0);
        }
    }
}
