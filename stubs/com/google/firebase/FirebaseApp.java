// Stand-in for Firebase (analytics service, not reachable here): initialisation is recorded in the log.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.i("FirebaseApp", "initialized for " + context.getPackageName());
        }
        return instance;
    }
}
