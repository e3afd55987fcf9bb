/*
 * Addressed message carrying a Game; getGameIdSafe returns its Id, or null when Game is unset.
 */
package obvelix.chinese.gcmmessages;

import obvelix.chinese.meta.Game;

public abstract class GameUpdate extends AddressedMessage {

	public Game Game;

    public GameUpdate() { }

    public GameUpdate(Game game) {
        this.Game = game;
    }

	@Override
	public Long getGameIdSafe() {
		return Game != null ? Game.Id : null;
	}

}
