/*
 * Keeps the running Application in a static field during onCreate, so the static SendMessage can
 * show short toasts without a Context; SendMessage needs onCreate to have run.
 */
package com.unity3d.player;

import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

public class LaunApp extends MultiDexApplication {
    public static LaunApp launApp = null;
    public static final String TAG = "LaunApp";
    @Override
    public void onCreate() {

        super.onCreate();
        launApp = this;
    }
    public static void SendMessage(String msg)
    {
        Toast.makeText(launApp, msg, Toast.LENGTH_SHORT).show();
    }
}
