/*
 * Game update naming who invited whom; toString shows the inviter's nick and id with the
 * invitation id.
 */
package obvelix.chinese.gcmmessages;

public class Invitation extends GameUpdate {

    public Long InvitationId;

	public Long InviterId;
	public String InviterNick;
	public Long InviteeId;
	
	public Invitation() {
	}

	@Override
	public String toString() {
		return String.format("%s with ID %s. InvitationId: %s", InviterNick, InviterId, InvitationId);
	}
	
}
