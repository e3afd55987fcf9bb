// Stand-in for Play services' GoogleCloudMessaging (not available): the registration id is
// computed from the package name and sender ids.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context _context;

    private GoogleCloudMessaging(Context context) {
        _context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        // Never contacts GCM or throws, unlike the library.
        return UUID.nameUUIDFromBytes((_context.getPackageName() + Arrays.toString(senderIds)).getBytes()).toString();
    }
}
