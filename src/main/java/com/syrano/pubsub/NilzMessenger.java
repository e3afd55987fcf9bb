/*
 * Routes messages to listeners registered per class by keeping class-listener pairs in a
 * KeyedList, and logs each operation when a logger was supplied.
 */
package com.syrano.pubsub;

import com.syrano.lang.KeyedList;
import com.syrano.lang.Pair;
import com.syrano.logging.ILogger;

import java.util.ArrayList;

public class NilzMessenger {
	private KeyedList<Class, IMessageListener<?>> _listeners;
	private ILogger _log;

	public NilzMessenger() {
		_listeners = new KeyedList<Class, IMessageListener<?>>();
	}
	
	public NilzMessenger(ILogger logger) {
		this();
		_log = logger;
	}

	public <T> void subscribe(Class<T> type, IMessageListener<?> listener) {
		// Subscribing the same listener twice adds two pairs, so it then receives each message
		// twice.
		_listeners.add(new Pair<Class, IMessageListener<?>>(type, listener));
		if (_log != null)
			_log.d(String.format("NilzMessenger: Listener added: %s by %s", type.getName(), listener));
	}

	public <T> void unsuscribe(Class<T> type, IMessageListener<?> listener) {
		// Matches the class with equals and the listener by identity, and removes every matching
		// pair.
		_listeners.removeAll(type, listener);
		if (_log != null)
			_log.d(String.format("NilzMessenger: Listener removed: %s by %s", type.getName(), listener));
	}

	public <T> void unsuscribeAll(IMessageListener<?> listener) {
		_listeners.removeAllWithValue(listener);
		if (_log != null)
			_log.d(String.format("NilzMessenger: All listeners removed for %s", listener));
	}

	@SuppressWarnings("unchecked")
	public <T> void send(T message) {
		if (_log != null)
			_log.d(String.format("NilzMessenger: Sending message of type %s", message.getClass().getName()));

		// The lookup uses the exact runtime class, so a listener subscribed to a superclass gets
		// nothing; the loop runs over a copy, so listeners may unsubscribe during dispatch.
		ArrayList<IMessageListener<?>> listeners = _listeners
				.getAll(message.getClass());
		
		for (IMessageListener listener : listeners)
			listener.onEventMessageReceived(message);
	}

}
