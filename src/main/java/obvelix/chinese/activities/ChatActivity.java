/*
 * Shows and posts chat messages for one game. The game ID comes from the intent. The message list
 * is fetched from Container.Backend on first resume and kept across recreation in the saved state
 * bundle. While started, the activity listens for ChatUpdatedMessage events to merge new messages
 * in. Each change rebuilds the list adapter and scrolls to the newest message, and the game's
 * unread chat counter is zeroed whenever the chat is shown or updated.
 */
package obvelix.chinese.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.syrano.pubsub.IMessageListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsListActivity;
import obvelix.chinese.logic.ChatMessageTimestasmpComparator;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.ChatMessage;
import obvelix.chinese.pubsub.messages.ChatUpdatedMessage;
import obvelix.chinese.ui.ChatViewAdapter;
import obvelix.chinese.ui.ErrorHandlingCallback;
import obvelix.chinese.ui.LoadIndicator;

@SuppressWarnings("CanBeFinal")
public class ChatActivity extends CsListActivity implements IMessageListener<ChatUpdatedMessage> {

    /**
     * Read from the "GameId" extra, defaulting to 0 when absent.
     */
    Long _gameId;
    /**
     * Null means not loaded yet, which makes onResume fetch it from the backend.
     */
    ArrayList<ChatMessage> _model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loadIntentData();
        // Restoring the saved list lets onResume skip a second backend fetch after recreation.
        if(savedInstanceState != null)
            loadState(savedInstanceState);
        setContentView(R.layout.chat_activity);
    }

    public static Intent createIntent(Context context, Long gameId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("GameId", gameId);
        return intent;
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        _gameId = intent.getLongExtra("GameId", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Container.Messenger.subscribe(ChatUpdatedMessage.class, this);
        resetChatCount();
    }

    private void resetChatCount() {
        Container.GameState.getGameMeta(_gameId).UnreadChatMessageCount = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the subscribe in onStart so no chat events reach a stopped activity.
        Container.Messenger.unsuscribeAll(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(_model == null)
            loadMessagesAsync();
        else
            bindUi();
    }

    private void bindUi() {
        ChatViewAdapter adapter = new ChatViewAdapter(this, 0, _model);
        setListAdapter(adapter);
        ListView list = (ListView)findViewById(android.R.id.list);
        // Selecting the last index scrolls the list to the newest message.
        list.setSelection(_model.size() -1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The ArrayList is Serializable, so the loaded list survives recreation; a null model is
        // stored as null and leads to a fresh load.
        outState.putSerializable("Model", _model);
        super.onSaveInstanceState(outState);
    }

    private void loadState(Bundle savedInstanceState) {
        Serializable temp = savedInstanceState.getSerializable("Model");
        if(temp != null)
            _model = (ArrayList<ChatMessage>)temp;
    }

    private void loadMessagesAsync() {
        LoadIndicator.show(this, "Loading chat");
        ErrorHandlingCallback<ChatMessage[]> callback = new ErrorHandlingCallback<ChatMessage[]>(this) {
            @Override
            public void onWebRequestSuccessfullyComplete(ChatMessage[] result) {
                loadMessagesComplete(result);
            }
        };
        Container.Backend.getChat(_gameId, callback);
    }

    private void loadMessagesComplete(ChatMessage[] messageArray) {
        _model = new ArrayList<ChatMessage>(Arrays.asList(messageArray));
        bindUi();
    }

    private void postMessageAsync(String message) {
        ChatMessage msg = new ChatMessage();
        msg.SenderId = Container.UserData.PlayerId;
        msg.Text = message;
        msg.SenderNick = Container.UserData.PlayerName;
        msg.GameId = _gameId;

        // Disables the input field and send button until the request completes.
        showLoadIndicator(true);

        ErrorHandlingCallback<ChatMessage> callback = new ErrorHandlingCallback<ChatMessage>(this) {

            public void onWebRequestComplete(ChatMessage result, Exception error) {
                super.onWebRequestComplete(result, error);
                // Re-enables the controls after the base handling, on both success and error.
                showLoadIndicator(false);
            }

            public void onWebRequestSuccessfullyComplete(ChatMessage result) {
                postMessageComplete(result);
            }
        };

        Container.Backend.postChatMessage(msg, callback );
    }

    private void showLoadIndicator(boolean show) {
        findViewById(R.id.chata_input).setEnabled(!show);
        findViewById(R.id.chata_send_button).setEnabled(!show);
    }

    private void postMessageComplete(ChatMessage message) {
        TextView tv = (TextView)findViewById(R.id.chata_input);
        tv.setText("");

        // If the list is not loaded yet, the posted message is not added here.
        if(_model != null) {
            _model.add(message);
            bindUi();
        }
    }

    public void onSendChatMessageClick(View view) {
        TextView textInput = (TextView)findViewById(R.id.chata_input);

        view.getContext();
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

        postMessageAsync(textInput.getText().toString());
    }

    @Override
    public void onEventMessageReceived(ChatUpdatedMessage message) {
        if(!message.Message.GameId.equals(_gameId))
            return;
        // The chat may still be loading; the load will pick up this message
        if(_model != null) {
            _model.add(message.Message);
            // Appending can break timestamp order, so the list is re-sorted with
            // ChatMessageTimestasmpComparator after each event.
            Collections.sort(_model, new ChatMessageTimestasmpComparator());
        }
        // Zeroed even while the chat is still loading, since this game's chat is the one on
        // screen.
        resetChatCount();
        if(_model != null)
            bindUi();
    }
}
