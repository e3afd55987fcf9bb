package obvelix.chinese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import gameserver.GameServer;
import obvelix.chinese.business.entities.DevSettings;
import obvelix.chinese.business.entities.UserData;
import obvelix.chinese.engine.entities.Card;
import obvelix.chinese.engine.entities.CardPackage;
import obvelix.chinese.engine.entities.ChineseHand;
import obvelix.chinese.engine.entities.Hand;
import obvelix.chinese.engine.entities.TripletHand;
import obvelix.chinese.interfaces.IWebResponseHandler;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Player;
import obvelix.chinese.meta.transport.GoogleAuthResponse;
import obvelix.chinese.meta.transport.GoogleAuthedPayload;

/** What the tests share: a fresh app, the game server stand-in it talks to, and waiting for its background work. */
public final class TestEnv {

    /**
     * One server for the whole run. It starts on first use and is never stopped.
     */
    private static GameServer server;
    /**
     * Counts sign-ups, so nicks, Google ids and device ids stay unique across tests sharing the
     * server.
     */
    private static int players;

    /** The one game server stand-in of this test run, started on a free port of 127.0.0.1. */
    public static GameServer server() {
        try {
            // Port 0 lets the system pick a free port, which getPort returns.
            if (server == null) server = new GameServer().start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return server;
    }

    /** Clears what the app keeps in statics, as a new process has it (Robolectric reuses classes between tests). */
    public static void freshProcess() {
        Container.init();
        Container.UserData = null;
        Container.DevSettings = null;
        Container.GcmRegistrationId = null;
    }

    /** A fresh install whose saved dev settings point at the game server stand-in, loaded as an activity loads them. */
    public static Application freshInstall() {
        // Statics are cleared first, so the load below starts from nothing a previous test left.
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        DevSettings settings = new DevSettings();
        // Host and port only, with no scheme.
        settings.Host = "localhost:" + server().getPort();
        settings.save(app);
        Container.ensureGameDataLoaded(app);
        return app;
    }

    /** Creates a new player (a unique nick starting with the given one) through the app's backend and signs it in. */
    public static Player signUp(String nick) {
        Player player = new Player();
        // For example, the first signUp("host") of the run gives host1.
        player.Nick = nick + (++players);
        player.GoogleId = player.Nick + "@example.com";
        player.Email = player.GoogleId;
        player.AndroidDeviceIds.add("device-" + player.Nick);
        Player created = TestEnv.<GoogleAuthResponse>call(
                cb -> Container.Backend.createGooglePlayer(new GoogleAuthedPayload<>(player, "token"), cb)).Player;
        // The returned player carries the Id the server assigned.
        become(created);
        return created;
    }

    /** Makes the given player the signed-in one, as the login saves it. */
    public static void become(Player player) {
        Container.UserData = new UserData(player);
        // Saved as well as set, so code reading the stored user data sees the same player.
        Container.UserData.save(RuntimeEnvironment.getApplication());
    }

    /** Runs one of the app's backend calls to its answer, as the signed-in player; an error fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<IWebResponseHandler<T>> request) {
        AtomicReference<Object> answer = new AtomicReference<>();
        // An error wins over data. If the handler gets both as null, nothing is stored and waitFor
        // times out.
        request.accept((data, e) -> answer.set(e != null ? e : data));
        waitFor(() -> answer.get() != null);
        if (answer.get() instanceof Exception) throw new AssertionError(answer.get());
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return (T) answer.get();
    }

    /** The player commits the round's 13 dealt cards through the app's backend: Back, Middle, Front in dealt order. */
    public static ChineseHand commitAsDealt(Long gameId, int roundNo, Player player) {
        become(player);
        // Cards 0 to 4 go to Back, 5 to 9 to Middle, and 10 to 12 to Front. copyOfRange excludes
        // its end index.
        Card[] c = TestEnv.<CardPackage>call(cb -> Container.Backend.getDealtCardsForPlayer(gameId, roundNo, player.Id, cb)).Cards;
        ChineseHand hand = new ChineseHand(new Hand(Arrays.copyOfRange(c, 0, 5)), new Hand(Arrays.copyOfRange(c, 5, 10)),
                new TripletHand(Arrays.copyOfRange(c, 10, 13)));
        hand.GameId = gameId;
        hand.RoundNo = roundNo;
        hand.PlayerId = player.Id;
        return call(cb -> Container.Backend.postHand(hand, cb));
    }

    /** Delivers a GCM message of the given gcmmessages object as the platform does, serialized as the app reads it. */
    public static void push(Object message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("obvelix.chinese")
                .putExtra("type", message.getClass().getName()).putExtra("object", Container.Serializer.serialize(message)));
        // The receiver has run when push returns, so callers can assert right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: AsyncTasks finish on a real thread and post back. */
    public static void waitFor(BooleanSupplier done) {
        // Gives up after 10 s. Polling every 10 ms allows about 1000 passes.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            // The sleep lets the worker threads progress. idle then runs what they posted to the
            // main thread.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
