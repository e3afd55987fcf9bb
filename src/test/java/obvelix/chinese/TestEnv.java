package obvelix.chinese;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import obvelix.chinese.logic.Container;

/** What every test shares: a fresh app process and waiting for the app's background work. */
public final class TestEnv {

    /** Clears what the app keeps in statics, as a new process has it (Robolectric reuses classes between tests). */
    public static void freshProcess() {
        Container.init();
        Container.UserData = null;
        Container.DevSettings = null;
        Container.GcmRegistrationId = null;
    }

    /** Runs the main looper until the condition holds: AsyncTasks finish on a real thread and post back. */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
