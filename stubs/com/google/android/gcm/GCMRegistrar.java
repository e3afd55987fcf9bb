// Stand-in for the GCM client library's GCMRegistrar (not available): registration ids are
// computed from the package name and sender ids and kept in SharedPreferences.
package com.google.android.gcm;

import android.content.Context;

import java.util.Arrays;
import java.util.UUID;

public final class GCMRegistrar {

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("regId", "");
    }

    /**
     * Reports the id at once; the library registers with GCM asynchronously.
     */
    public static void register(Context context, String... senderIds) {
        String regId = UUID.nameUUIDFromBytes((context.getPackageName() + Arrays.toString(senderIds)).getBytes()).toString();
        context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("regId", regId).apply();
        if (GCMBaseIntentService.sRunning != null)
            GCMBaseIntentService.sRunning.onRegistered(context, regId);
    }
}
