/*
 * Wraps a list of addressed messages in one public field; the no-argument constructor leaves it
 * null.
 */
package obvelix.chinese.meta.transport;

import java.util.ArrayList;

import obvelix.chinese.gcmmessages.AddressedMessage;

public class AddressedMessagePackage
{
	public ArrayList<AddressedMessage> Messages;

	public AddressedMessagePackage(ArrayList<AddressedMessage> messages)
	{
		Messages = messages;
	}

	public AddressedMessagePackage()
	{
	}
}
