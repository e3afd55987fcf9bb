// Stand-in for Crashlytics Answers (not available): custom events go to android.util.Log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers sInstance = new Answers();

    public static Answers getInstance() {
        return sInstance;
    }

    /**
     * Only logged here; real Answers sends the event to its backend.
     */
    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
