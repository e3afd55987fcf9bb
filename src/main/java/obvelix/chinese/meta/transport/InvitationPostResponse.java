/*
 * Pairs a game with an invitation id in two public fields.
 */
package obvelix.chinese.meta.transport;

import obvelix.chinese.meta.Game;

public class InvitationPostResponse 
{
	public Game Game;
	public Long InvitationId;
}
