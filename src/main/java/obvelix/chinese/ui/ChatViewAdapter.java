/*
 * List adapter that renders each chat message as a ChatLineView, reusing recycled rows and
 * rebinding them to the message at the requested position.
 */
package obvelix.chinese.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import obvelix.chinese.meta.ChatMessage;
import obvelix.chinese.views.ChatLineView;

public class ChatViewAdapter extends ArrayAdapter<ChatMessage> {

    /**
     * Same list that is handed to the superclass, so items are read straight from the caller's
     * list.
     */
    List<ChatMessage> _chatMessages;

    public ChatViewAdapter(Context context, int resource, int textViewResourceId, List<ChatMessage> chatMessages) {
        super(context, resource, textViewResourceId, chatMessages);
        _chatMessages = chatMessages;
    }

    public ChatViewAdapter(Context context, int textViewResourceId, List<ChatMessage> objects) {
        super(context, textViewResourceId, objects);
        _chatMessages = objects;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ChatMessage chatMsg = _chatMessages.get(position);

        // A new line view is built only when no recycled view is supplied; in both cases setData
        // then binds the current message, and a recycled view must be a ChatLineView for the cast
        // to hold.
        if (convertView == null) {
            convertView = new ChatLineView(getContext(), chatMsg);
        }

        ((ChatLineView) convertView).setData(chatMsg);

        return convertView;
    }

}
