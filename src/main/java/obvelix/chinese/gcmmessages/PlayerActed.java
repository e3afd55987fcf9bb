/*
 * Game update: a player acted; flags tell if round or game ended.
 */
package obvelix.chinese.gcmmessages;

public class PlayerActed extends GameUpdate {

	public Long PlayerId;
	public int RoundNo;
	public boolean IsRoundOver;
	public boolean IsGameOver;
	
	public PlayerActed() { }

}
