/*
 * Robolectric tests that drive the app's GCM receiver by broadcasting serialized push messages and
 * a registration intent, then check the notifications posted, the in-app dialogs and the client
 * game state held in Container. Each test starts from a fresh install signed in as a new player on
 * the test game server through TestEnv. The first test pushes one message of each type with the
 * app in the background; the second pushes with the overview in front, where a dialog replaces the
 * notification; the third checks that the registration id is stored.
 */
package obvelix.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.LongFunction;

import obvelix.chinese.activities.GameOverviewActivity;
import obvelix.chinese.activities.LoginActivity;
import obvelix.chinese.gcmmessages.ChatMessageGcm;
import obvelix.chinese.gcmmessages.GameStarted;
import obvelix.chinese.gcmmessages.HurryUp;
import obvelix.chinese.gcmmessages.Invitation;
import obvelix.chinese.gcmmessages.InvitationResponse;
import obvelix.chinese.gcmmessages.KickedFromGame;
import obvelix.chinese.gcmmessages.PlayerActed;
import obvelix.chinese.gcmmessages.PlayerJoined;
import obvelix.chinese.gcmmessages.PlayerQuit;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.ChatMessage;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.GamePlayer;
import obvelix.chinese.meta.GameType;
import obvelix.chinese.meta.Player;

/** Pushes as the platform delivers them to GcmBroadcastReceiver. */
@RunWith(AppTestRunner.class)
public class GcmBroadcastReceiverTest {

    /**
     * Id of the opponent in every game the test builds; this player is not created through signUp.
     */
    private static final long OPP = -2; // a player of the pushed games only
    private Application app;
    /**
     * Id of the player signed up in setUp, the recipient of each pushed game.
     */
    private Long me;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // freshInstall resets Container's statics and points the saved dev settings at the test
        // server, so state from an earlier test does not leak in.
        app = TestEnv.freshInstall();
        // signUp also makes this player the signed-in one, so every push is received as this
        // player.
        me = TestEnv.signUp("pushed").Id;
        notifications = app.getSystemService(NotificationManager.class);
    }

    @Test
    public void eachMessageTypeUpdatesTheGameStateAndShowsItsNotification() {
        // As after a login: the overview loads the games, then the user leaves the app.
        Robolectric.buildActivity(LoginActivity.class).setup().pause().stop();
        // Setting up the overview starts loading the player's games. waitFor spins the main looper
        // until GameState reports them loaded, and then the overview is torn down so that no
        // activity is in front when the pushes arrive.
        ActivityController<GameOverviewActivity> overview = Robolectric.buildActivity(GameOverviewActivity.class).setup();
        TestEnv.waitFor(() -> Container.GameState.IsLoaded);
        overview.pause().stop().destroy();
        // Builds a two-player game (me and OPP) with the given id, started and in round 1, of type
        // Standard Chinese; each message below then adjusts its own copy.
        LongFunction<Game> game = id -> {
            Game g = new Game(id);
            g.GamePlayers.add(new GamePlayer(id, new Player(me, "Me")));
            g.GamePlayers.add(new GamePlayer(id, new Player(OPP, "Opp")));
            g.PlayerCount = 2;
            g.CurrentRoundNo = 1;
            g.StartTime = new Date();
            g.Parameters.Type = GameType.StandardChinese;
            return g;
        };
        // Looks a game up in the client state after a push; it gives null for a game the client
        // does not hold, which the invitation check relies on.
        LongFunction<Game> local = id -> Container.GameState.Games.getGame(id);
        PlayerActed acted = new PlayerActed();
        // Game 2 is already in round 2 while the message reports round 1 as over, so the check
        // sees the round number taken from the pushed game.
        acted.Game = game.apply(2);
        acted.Game.CurrentRoundNo = 2;
        acted.PlayerId = OPP;
        acted.RoundNo = 1;
        acted.IsRoundOver = true;
        PlayerJoined joined = new PlayerJoined();
        // Game 3 is not started and is hosted by me, the case in which a joining opponent is
        // announced to the host.
        joined.Game = game.apply(3);
        joined.Game.StartTime = null;
        joined.Game.HostPlayerId = me;
        joined.PlayerId = OPP;
        joined.Nick = "Opp";
        PlayerQuit quit = new PlayerQuit(game.apply(4), OPP);
        quit.Game.EndTime = new Date();
        quit.Nick = "Opp";
        quit.IsGameOver = true;
        Invitation invitation = new Invitation();
        invitation.Game = game.apply(5);
        // Marks my seat as an unanswered invite; the check expects the game to stay out of the
        // local list while a refresh is requested.
        invitation.Game.GamePlayers.getForPlayer(me).PendingInviteAccept = true;
        invitation.InvitationId = 50L;
        invitation.InviterId = OPP;
        invitation.InviterNick = "Opp";
        invitation.InviteeId = me;
        InvitationResponse declined = new InvitationResponse();
        declined.Game = game.apply(6);
        declined.InviterId = me;
        declined.InviteeId = OPP;
        declined.InviteeNick = "Opp";
        HurryUp hurry = new HurryUp();
        // HurryUp, KickedFromGame and the chat line carry only game id 1, which the client holds
        // from the GameStarted row pushed first. The table order therefore matters, and the texts
        // naming Opp come from that stored game.
        hurry.GameId = 1L;
        hurry.HoursLeft = 3;
        KickedFromGame kicked = new KickedFromGame();
        kicked.GameId = 1L;
        ChatMessage line = new ChatMessage();
        line.GameId = 1L;
        line.SenderNick = "Opp";
        line.Text = "Your turn";

        // Each row holds the message to push, the expected notification title, the expected text
        // (null when the notification has none), and a check on client state run after the push,
        // or null to skip that check.
        Object[][] table = {
                {new GameStarted(game.apply(1)), "Game started", "Opp is in", (BooleanSupplier) () -> local.apply(1).isStarted()},
                {acted, "Next round", "Opp has acted (round 1)", (BooleanSupplier) () -> local.apply(2).CurrentRoundNo == 2},
                {joined, "Player joined", "Opp has joined the game", (BooleanSupplier) () -> local.apply(3).PlayerCount == 2},
                {quit, "Game over", "Opp left the game, so the game is over.", (BooleanSupplier) () -> local.apply(4).isFinished()},
                {invitation, "Game invitation", "Opp is inviting you to a game of Standard Chinese Poker",
                        (BooleanSupplier) () -> Container.GameState.DoRefreshNextTime && local.apply(5) == null},
                {declined, "Opp declined your game invitation", null, (BooleanSupplier) () -> local.apply(6) != null},
                {hurry, "Hurry up!", "Only 3 hours left to act in game against Opp", null}, // a known game: nothing to update
                {kicked, "You were kicked from game", "You were idle too long against Opp (round 1)",
                        (BooleanSupplier) () -> Long.valueOf(1).equals(Container.GameState.GameJustEnded)},
                {new ChatMessageGcm(line), "Chat message from Opp", "Your turn",
                        (BooleanSupplier) () -> Container.GameState.getGameMeta(1L).UnreadChatMessageCount == 1},
        };
        for (Object[] row : table) {
            // Clearing first makes the size check count only this row's notification, which must
            // be exactly one.
            notifications.cancelAll();
            TestEnv.push(row[0]);
            // The message's class name labels each assertion, so a failure names its row.
            String type = row[0].getClass().getSimpleName();
            List<Notification> shown = shadowOf(notifications).getAllNotifications();
            assertEquals(type, 1, shown.size());
            assertEquals(type, row[1], shown.get(0).extras.getString(Notification.EXTRA_TITLE));
            // Objects.toString with a null default turns a missing text into null and a styled
            // CharSequence into a plain String, so both compare with the table value.
            assertEquals(type, row[2], Objects.toString(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT), null));
            assertTrue(type, row[3] == null || ((BooleanSupplier) row[3]).getAsBoolean());
        }
    }

    @Test
    public void withTheOverviewInFrontAPushIsShownInAppInsteadOfNotified() {
        // The overview stays resumed here, so the receiver shows a dialog instead of posting a
        // notification.
        Robolectric.buildActivity(GameOverviewActivity.class).setup();
        HurryUp hurry = new HurryUp();
        hurry.GameId = 99L; // not known here: the overview is to refresh
        hurry.HoursLeft = 3;
        TestEnv.push(hurry);

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hurry up!", shadowOf(dialog).getTitle().toString());
        assertEquals("Only 3 hours left to act", shadowOf(dialog).getMessage().toString());
        assertTrue(Container.GameState.DoRefreshNextTime);

        Game game = new Game(7L); // a GameStarted with no RecepientPlayerId is addressed to every player
        game.GamePlayers.add(new GamePlayer(7L, new Player(me, "Me")));
        game.GamePlayers.add(new GamePlayer(7L, new Player(OPP, "Opp")));
        game.StartTime = new Date();
        TestEnv.push(new GameStarted(game));
        // For the same message type, the dialog text differs from the notification text checked in
        // the first test.
        assertEquals("Game against Opp has started", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void registrationIdIsStored() {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory("obvelix.chinese")
                .putExtra("registration_id", "registration-42"));
        // The broadcast is delivered through the main looper, so idle() runs the receiver before
        // the stored id is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("registration-42", Container.GcmRegistrationId);
    }
}
