/*
 * Holds an invitation id and an accept flag. The constructors copy the id from either an
 * Invitation or an InvitationPost, and Accept starts false.
 */
package obvelix.chinese.meta.transport;

import obvelix.chinese.gcmmessages.Invitation;

public class InvitationReplyPost 
{
	public InvitationReplyPost(Invitation invitation) {
		this.InvitationId = invitation.InvitationId;
	}

	public InvitationReplyPost(InvitationPost invitation) {
		this.InvitationId = invitation.Id;
	}

	public InvitationReplyPost() {
	}

	public Long InvitationId;
	public boolean Accept;
}
