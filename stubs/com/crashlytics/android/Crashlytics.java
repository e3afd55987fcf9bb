// Stand-in for the Crashlytics kit (not available): what it is given goes to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static Crashlytics sInstance;

    public Crashlytics() {
        sInstance = this;
    }

    public static Crashlytics getInstance() {
        return sInstance;
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, "Crashlytics", tag + ": " + msg);
    }

    /**
     * Only logs here; Crashlytics also records it for its report.
     */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
