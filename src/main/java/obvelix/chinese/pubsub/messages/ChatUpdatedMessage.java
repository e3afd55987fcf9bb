/*
 * Message object that carries one updated chat message to subscribers.
 */
package obvelix.chinese.pubsub.messages;

import obvelix.chinese.meta.ChatMessage;

public class ChatUpdatedMessage {
    public ChatMessage Message;

    public ChatUpdatedMessage(ChatMessage chatMessage) {

        Message = chatMessage;
    }
}
