/*
 * Orders chat messages by ascending Timestamp, using the timestamp's natural ordering.
 */
package obvelix.chinese.logic;

import java.util.Comparator;

import obvelix.chinese.meta.ChatMessage;

public class ChatMessageTimestasmpComparator implements Comparator<ChatMessage>
{
	@Override
	public int compare(ChatMessage c1, ChatMessage c2)
	{
		return c1.Timestamp.compareTo(c2.Timestamp);
	}
}
