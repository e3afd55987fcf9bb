/*
 * Feeds games built by the game helper into one ClientGameState and checks what update keeps, what
 * it returns and what it drops. The same instance is installed as Container.GameState, and player
 * 1 is signed in. Each game has players 1 and 2 and a chosen round and server stamp.
 */
package obvelix.chinese.business.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.TestEnv;
import obvelix.chinese.engine.entities.GameList;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.GamePlayer;
import obvelix.chinese.meta.Player;

/** How the client merges a game it receives (overview load, push, refresh) into its saved state. */
@RunWith(AppTestRunner.class)
public class ClientGameStateTest {

    private final ClientGameState _state = new ClientGameState();

    @Before
    public void setUp() {
        TestEnv.freshProcess();
        TestEnv.become(new Player(1L, "me"));
        Container.GameState = _state;
    }

    @Test
    public void newerServerStampReplacesAndOlderIsIgnored() {
        // Stamps 2000 then 3000 are accepted in turn; 1000 is older than the stored 3000, so
        // update returns false and the 3000 object stays stored.
        assertTrue(_state.update(game(5, 1, 2000)));
        Game newer = game(5, 1, 3000);
        assertTrue(_state.update(newer));
        assertFalse(_state.update(game(5, 1, 1000)));
        assertSame(newer, _state.Games.getGame(5));
    }

    @Test
    public void nextRoundIsHeldBackUntilTheClientMovesOn() {
        _state.update(game(5, 1, 1000));
        Game round2 = game(5, 2, 2000);
        // The stored game stays on round 1 while update still returns true.
        assertTrue(_state.update(round2)); // the round I have not seen scored yet: only everyone marked done
        assertEquals(1, _state.Games.getGame(5).CurrentRoundNo);
        assertTrue(_state.isPlayerDoneWithCurrentRoundFor(5L));
        // Once round 1 is left, the same round-2 object is accepted and replaces the stored game,
        // and the done flag clears.
        _state.nextRoundForGame(5L, 1);
        assertTrue(_state.update(round2));
        assertSame(round2, _state.Games.getGame(5));
        assertFalse(_state.isPlayerDoneWithCurrentRoundFor(5L));
    }

    @Test
    public void pendingInvitationIsSkippedAndAListIsTheWholeSet() {
        Game invited = game(6, 0, 1000);
        invited.GamePlayers.getForPlayer(1L).PendingInviteAccept = true;
        // Player 1's invitation is still pending, so the game is neither stored nor reported as
        // changed.
        assertFalse(_state.update(invited));
        assertNull(_state.Games.getGame(6));
        // A GameList replaces the whole set: game 5 is missing from the second list and is
        // removed, and any list update sets IsLoaded.
        _state.update(new GameList(new ArrayList<>(Arrays.asList(game(5, 1, 1000), game(7, 1, 1000)))));
        _state.update(new GameList(new ArrayList<>(Arrays.asList(game(7, 1, 1000)))));
        assertNull(_state.Games.getGame(5));
        assertNotNull(_state.Games.getGame(7));
        assertTrue(_state.IsLoaded);
    }

    private static Game game(long id, int roundNo, long serverStamp) {
        Game game = new Game(id);
        game.CurrentRoundNo = roundNo;
        game.ServerTimeStamp = new Date(serverStamp);
        game.GamePlayers.add(new GamePlayer(id, 1L));
        game.GamePlayers.add(new GamePlayer(id, 2L));
        return game;
    }
}
