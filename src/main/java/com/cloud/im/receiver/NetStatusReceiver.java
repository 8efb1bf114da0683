/*
 * Listens for connectivity changes and asks IMManager to resume once an active network is
 * connected.
 */
package com.cloud.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cloud.im.IMManager;

/**
 * 网络状态变化 (CONNECTIVITY_ACTION): 网络恢复时 IM 重新连接
 */
public class NetStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network gives null, and then nothing
        // happens.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A lost connection is ignored; only a connected network triggers resume.
        if (info != null && info.isConnected()) {
            IMManager.getInstance().resume();
        }
    }
}
