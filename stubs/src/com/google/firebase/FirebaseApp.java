// Stand-in for Firebase's FirebaseApp (firebase-common, not served by the registry): there is no
// Firebase project or push service behind a Robolectric device. It keeps the latest application
// context given, for FirebaseMessaging (so each Robolectric test's application is the one used).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // A second call replaces the app here; the library throws IllegalStateException when the
        // default app already exists.
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
