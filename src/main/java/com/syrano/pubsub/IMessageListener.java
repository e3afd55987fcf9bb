/*
 * Callback that NilzMessenger calls with each message of a subscribed type.
 */
package com.syrano.pubsub;

public interface IMessageListener<T> {
	void onEventMessageReceived(T message);
}
