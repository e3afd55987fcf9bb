// Stand-in for Fabric (not available): with() logs the kits it is handed and marks Fabric
// initialized.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {

    private static boolean sInitialized;

    public static void with(Context context, Kit... kits) {
        // Kits are only logged, not started.
        sInitialized = true;
        Log.i("Fabric", "Initialized with " + Arrays.toString(kits));
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
