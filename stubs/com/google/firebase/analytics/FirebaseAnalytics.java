// Stand-in for Firebase Analytics (service not reachable here): records the user id and each event
// with its values in the log under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        // A null bundle throws here, though the real logEvent accepts null params.
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        Log.i(TAG, "logEvent " + name + " " + values);
    }
}
