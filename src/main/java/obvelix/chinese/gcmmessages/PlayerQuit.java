/*
 * Game update for a quitting player, constructible with or without the game; also flags game over.
 */
package obvelix.chinese.gcmmessages;

import obvelix.chinese.meta.Game;

public class PlayerQuit extends GameUpdate {

    public PlayerQuit() { }

    public PlayerQuit(Game game, Long playerId) {
        super(game);
        PlayerId = playerId;
    }

    public PlayerQuit(Long playerId) {
        PlayerId = playerId;
    }

	public boolean IsGameOver;
	public Long PlayerId;
	public String Nick;
}
