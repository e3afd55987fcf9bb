/*
 * Tests the new game screen's three paths: hosting with a join code, player count and round count;
 * joining a hosted game by its code; and two players choosing random opponents with the same
 * settings and meeting in one game. Each test presses the screen's buttons, waits for it to finish
 * and reads the outcome from the backend.
 */
package obvelix.chinese.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;
import obvelix.chinese.engine.entities.GameList;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.JoinType;
import obvelix.chinese.meta.Player;

@RunWith(AppTestRunner.class)
public class NewGameActivityTest {

    @Before
    public void setUp() {
        TestEnv.freshInstall();
    }

    @Test
    public void hostGameWithCodePlayerAndRoundCountIsStored() {
        Player host = TestEnv.signUp("host");
        NewGameActivity screen = Robolectric.buildActivity(NewGameActivity.class).setup().get();
        // 3 players and 30 rounds, checked on the stored game's parameters below.
        screen.findViewById(R.id.ng_playerCount3).performClick();
        screen.findViewById(R.id.ng_roundCount30).performClick();
        ((EditText) screen.findViewById(R.id.ng_hostGamePassword)).setText(host.Nick);
        ((ViewGroup) screen.findViewById(R.id.ng_hostGameBox)).getChildAt(1).performClick();
        TestEnv.waitFor(screen::isFinishing);

        // The host has only this game, so index 0 is the one just created.
        GameList mine = TestEnv.call(cb -> Container.Backend.getMyGames(host.Id, cb));
        assertEquals(1, mine.size());
        Game game = mine.get(0);
        assertEquals(host.Nick, game.JoinCode);
        assertEquals(host.Id, game.HostPlayerId);
        assertEquals(3, game.Parameters.TargetPlayerCount);
        assertEquals(30, game.Parameters.FinishRoundNo);
    }

    @Test
    public void joinHostedGameByCode() {
        Player host = TestEnv.signUp("host");
        // The game is hosted with the host's nick as its join code. friend then signs up and does
        // the joining.
        Game hosted = Sync.host(host.Nick);
        Player friend = TestEnv.signUp("friend");
        NewGameActivity screen = Robolectric.buildActivity(NewGameActivity.class).setup().get();
        screen.findViewById(R.id.ng_rb1JoinGame).performClick();
        ((EditText) screen.findViewById(R.id.ng_joinGamePassword)).setText(host.Nick);
        screen.findViewById(R.id.ng_joinGameButton).performClick();
        TestEnv.waitFor(screen::isFinishing);

        Game game = TestEnv.call(cb -> Container.Backend.getGame(hosted.Id, cb));
        // Two players: the host and the friend who joined.
        assertEquals(2, game.PlayerCount);
        assertNotNull(game.GamePlayers.getForPlayer(friend.Id));
    }

    @Test
    public void randomOpponentsWithTheSameChoicesMeetInOneGame() {
        Player[] players = new Player[2];
        for (int i = 0; i < 2; i++) {
            // Each pass signs up a new player, who then makes the same random-opponent choice.
            players[i] = TestEnv.signUp("random");
            NewGameActivity screen = Robolectric.buildActivity(NewGameActivity.class).setup().get();
            screen.findViewById(R.id.ng_rb1Random).performClick();
            screen.findViewById(R.id.ng_playerCount4).performClick();
            screen.findViewById(R.id.ng_roundCount30).performClick();
            ((ViewGroup) screen.findViewById(R.id.ng_randomOpponentBox)).getChildAt(0).performClick();
            TestEnv.waitFor(screen::isFinishing);
        }

        // The second player has one game, and it holds the first player, so the second request
        // joined the first game rather than making another.
        GameList mine = TestEnv.call(cb -> Container.Backend.getMyGames(players[1].Id, cb));
        assertEquals(1, mine.size());
        Game game = mine.get(0);
        assertEquals(JoinType.Random, game.JoinType);
        // The game holds both players, though its target is 4.
        assertEquals(2, game.PlayerCount);
        assertNotNull(game.GamePlayers.getForPlayer(players[0].Id));
        assertEquals(4, game.Parameters.TargetPlayerCount);
        assertEquals(30, game.Parameters.FinishRoundNo);
    }
}
