/*
 * Routes received push messages to listeners registered by message class. Subscribe stores (class,
 * listener) pairs in one keyed list, and the unsuscribe methods remove them. Send wraps a payload
 * with its context, looks up every listener stored under the given class and hands each the
 * payload and context.
 */
package obvelix.chinese.pubsub;

import android.content.Context;

import com.syrano.lang.KeyedList;
import com.syrano.lang.Pair;

import java.util.ArrayList;

import obvelix.chinese.pubsub.messages.GcmReceivedMessage;

/**
 * Sends in-process messages for received Google Cloud Messages to the listeners subscribed to their type.
 */
public class GcmPubSubMessenger {

    /**
     * Keyed by message class; one class can map to several listeners.
     */
    private KeyedList<Class, GcmMessageListener<?>> _listeners = new KeyedList<Class, GcmMessageListener<?>>();

    public <T> void subscribe(Class<T> type, GcmMessageListener<?> listener) {
        _listeners.add(new Pair<Class, GcmMessageListener<?>>(type, listener));
    }

    public <T> void unsuscribe(Class<T> type, GcmMessageListener<?> listener) {
        _listeners.removeAll(type, listener);
    }

    public void unsuscribeAll(GcmMessageListener<?> listener) {
        _listeners.removeAllWithValue(listener);
    }

    public <T> void send(Class genericClass, T message, Context context) {
        GcmReceivedMessage<T> msg = new GcmReceivedMessage<>(context, message);
        send(genericClass, msg);
    }

    public <T> void send(Class genericClass, GcmReceivedMessage<T> message) {
        ArrayList<GcmMessageListener<?>> listeners = _listeners.getAll(genericClass);
        for (GcmMessageListener<?> listener : listeners) {
            // Unchecked cast: listeners are stored with a wildcard type, so each listener's type
            // parameter must match the class it was subscribed under.
            GcmMessageListener<T> messageListener = (GcmMessageListener<T>) listener;
            messageListener.onGcmMessageReceived(message.Payload, message.Context);
        }
    }

}
