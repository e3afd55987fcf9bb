/*
 * Game update recording whether an invitee accepted a given invitation.
 */
package obvelix.chinese.gcmmessages;

public class InvitationResponse extends GameUpdate {

	public Long GameId;
	public Long InvitationId;
	public Long InviterId;
	public Long InviteeId;
	public String InviteeNick;
	public boolean Accepted;
}
