/*
 * Addressed message whose only own data is a game id.
 */
package obvelix.chinese.gcmmessages;

public class KickedFromGame extends AddressedMessage {
	public Long GameId;
}
