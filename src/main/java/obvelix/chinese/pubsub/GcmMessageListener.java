/*
 * Callback that receives a pushed message payload together with an Android Context.
 */
package obvelix.chinese.pubsub;

import android.content.Context;

public interface GcmMessageListener<T> {
    void onGcmMessageReceived(T message, Context context);
}
