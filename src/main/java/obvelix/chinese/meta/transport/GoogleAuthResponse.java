/*
 * Carries a player together with a boolean WasCreatedNow flag, both public fields.
 */
package obvelix.chinese.meta.transport;

import obvelix.chinese.meta.Player;

public class GoogleAuthResponse 
{
	public Player Player;
	public boolean WasCreatedNow;

}
