/*
 * Carries a game update plus the id of one player to leave out.
 */
package obvelix.chinese.meta.transport;

import obvelix.chinese.gcmmessages.GameUpdate;

public class SendGameUpdatePackage {
	public GameUpdate Update;
	public Long PlayerIdToExclude;
}
