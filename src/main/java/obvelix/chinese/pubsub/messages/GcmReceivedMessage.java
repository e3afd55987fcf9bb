package obvelix.chinese.pubsub.messages;

import android.content.Context;

/**
 * Communicates received Google Cloud Message data, primarily through the pub/sub publication of a message.
 * @param <T> Type of payload.
 */
public class GcmReceivedMessage<T> {
    /**
     * Context of the receiver, passed on to each listener with the payload.
     */
    public Context Context;
    public T Payload;

    public GcmReceivedMessage(Context context, T payload)
    {
        Context = context;
        Payload = payload;
    }
}
