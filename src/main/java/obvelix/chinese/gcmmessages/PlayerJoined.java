/*
 * Game update giving the id and nick of a joining player.
 */
package obvelix.chinese.gcmmessages;

public class PlayerJoined extends GameUpdate {

	public Long PlayerId;
	public String Nick;
	
	public PlayerJoined() { }
}
