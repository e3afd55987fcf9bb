/*
 * Public-field holder for an invitation: sender, recipient, game, game parameters and an id.
 */
package obvelix.chinese.meta.transport;

import obvelix.chinese.meta.GameParameters;

public class InvitationPost 
{
	public Long SenderId;
	public String SenderNick;
	public Long GameId;
	public GameParameters GameParameters;

	public Long RecepientId;
	public String RecepientNick;
	public Long Id;
}
