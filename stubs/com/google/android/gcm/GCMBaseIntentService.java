// Stand-in for the GCM client library's GCMBaseIntentService (not available): intents it is
// handed go to onMessage; while created it is the service GCMRegistrar.register reports to.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    static GCMBaseIntentService sRunning;

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning = this;
    }

    @Override
    public void onDestroy() {
        sRunning = null;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // All intents reach onMessage; the library routes registration intents to onRegistered or
        // onError.
        onMessage(getApplicationContext(), intent);
    }
}
