/*
 * Serializable message root: by default no game id and addressed to everyone.
 */
package obvelix.chinese.gcmmessages;

import java.io.Serializable;

public class GcmMessageBase implements Serializable {

	public int MessageTag;

	public Long getGameIdSafe() {
		return null;
	}
	
	public boolean isAddressedTo(Long playerId) {
		return true;
	}
}
