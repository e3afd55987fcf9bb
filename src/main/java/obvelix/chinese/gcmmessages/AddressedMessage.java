/*
 * Message with an optional recipient; a null recipient addresses every player.
 */
package obvelix.chinese.gcmmessages;

public abstract class AddressedMessage extends GcmMessageBase{
	
	public Long RecepientPlayerId;

	@Override
	public boolean isAddressedTo(Long playerId) {
		return RecepientPlayerId == null ? true : RecepientPlayerId.equals(playerId);
	}
}
