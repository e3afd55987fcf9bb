package obvelix.chinese.gcmmessages;

import java.util.Date;

/**
 * A message to inform the player that he should hurry up
 */
public class HurryUp extends AddressedMessage {
	/**
	 * GameId is its own field and is not used by getGameIdSafe, which returns null here.
	 */
	public Date ActDeadline;
	public Long GameId;
    /**
     * The number of hours left for the recepient to act
     */
	public int HoursLeft;
}
