/*
 * Addressed message carrying one chat message; its game id comes from that message, or null
 * without one.
 */
package obvelix.chinese.gcmmessages;

import obvelix.chinese.meta.ChatMessage;

public class ChatMessageGcm extends AddressedMessage {

	public ChatMessage Message;

    public ChatMessageGcm() { }
    public ChatMessageGcm(ChatMessage message) {
        this.Message = message;
    }


	@Override
	public Long getGameIdSafe() {
		return Message == null ? null : Message.GameId;
	}

}
