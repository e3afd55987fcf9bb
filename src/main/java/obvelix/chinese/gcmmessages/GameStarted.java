/*
 * Game update announcing a started game; adds nothing to its parent.
 */
package obvelix.chinese.gcmmessages;

import obvelix.chinese.meta.Game;

public class GameStarted extends GameUpdate {

	public GameStarted() { }
	
	public GameStarted(Game game) {
		super(game);
	}
}
