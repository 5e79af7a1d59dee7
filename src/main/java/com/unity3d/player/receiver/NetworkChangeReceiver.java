/*
 * Reports connectivity changes to Unity: each broadcast checks the active network and sends "true"
 * or "false" to the NetworkCHange method of the SDK game object.
 */
package com.unity3d.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static String TAG = "NetworkChangeReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (isNetworkConnected(context)){
            Log.i(TAG, "onReceive: 网络链接");
            UnityPlayer.UnitySendMessage("SDK","NetworkCHange", "true");
        } else {
            Log.i(TAG, "onReceive: 网络断开");
            UnityPlayer.UnitySendMessage("SDK","NetworkCHange", "false");
        }
    }
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the && yields false before isConnected could be called on null.
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnected();
    }
}
