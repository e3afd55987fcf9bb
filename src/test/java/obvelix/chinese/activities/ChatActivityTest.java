package obvelix.chinese.activities;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;
import obvelix.chinese.TwoPlayerGame;
import obvelix.chinese.gcmmessages.ChatMessageGcm;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.ChatMessage;

@RunWith(AppTestRunner.class)
public class ChatActivityTest {

    private TwoPlayerGame _game;

    @Test
    public void chatLoadsSendsAndShowsPushedMessages() {
        _game = new TwoPlayerGame(15);
        // A second game of the host, to check that its chat push leaves this chat alone.
        Long otherGameId = Sync.host("other-" + _game.Host.Nick).Id;
        // The host's device, so the pushes below update the host's GameState.
        _game.view(_game.Host);
        guestSays("hello");
        // With no chat open, a pushed line counts as unread.
        assertEquals(1, Container.GameState.getGameMeta(_game.Id).UnreadChatMessageCount);

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), _game.Id)).setup().get();
        // Opening the chat clears the count at once, before any messages load.
        assertEquals(0, Container.GameState.getGameMeta(_game.Id).UnreadChatMessageCount);
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        // The adapter is set only once the background load has finished.
        TestEnv.waitFor(() -> list.getAdapter() != null);
        assertEquals("hello", ((ChatMessage) list.getAdapter().getItem(0)).Text);

        ((TextView) chat.findViewById(R.id.chata_input)).setText("hi there");
        chat.findViewById(R.id.chata_send_button).performClick();
        TestEnv.waitFor(() -> list.getAdapter().getCount() == 2);
        // A successful send clears the input.
        assertEquals("", ((TextView) chat.findViewById(R.id.chata_input)).getText().toString());
        ChatMessage sent = (ChatMessage) list.getAdapter().getItem(1);
        // The server records the signed-in host as the sender.
        assertEquals(_game.Host.Nick + ":hi there", sent.SenderNick + ":" + sent.Text);

        guestSays("bye");
        // push idles the looper, so the open list has the line without waiting.
        assertEquals(3, list.getAdapter().getCount());
        TextView line = list.getAdapter().getView(2, null, list).findViewById(R.id.chatv_text);
        assertEquals("bye", line.getText().toString());
        // A line for the open chat is not counted as unread.
        assertEquals(0, Container.GameState.getGameMeta(_game.Id).UnreadChatMessageCount);
        ChatMessage[] stored = TestEnv.call(cb -> Container.Backend.getChat(_game.Id, cb));
        // The server has hello, hi there and bye.
        assertEquals(3, stored.length);

        ChatMessage elsewhere = new ChatMessage(); // a line of the host's other game
        elsewhere.GameId = otherGameId;
        elsewhere.Text = "elsewhere";
        elsewhere.Timestamp = new Date();
        TestEnv.push(new ChatMessageGcm(elsewhere));
        // A push for the other game leaves this list unchanged.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("bye", ((ChatMessage) list.getAdapter().getItem(2)).Text);
        assertEquals(1, Container.GameState.getGameMeta(otherGameId).UnreadChatMessageCount);
    }

    /** The guest posts a line (POST chat); the host's device gets it pushed. */
    private void guestSays(String text) {
        // Posting as the guest makes the server store the guest as the sender.
        TestEnv.become(_game.Guest);
        ChatMessage message = new ChatMessage();
        message.GameId = _game.Id;
        message.Text = text;
        ChatMessage stored = TestEnv.call(cb -> Container.Backend.postChatMessage(message, cb));
        // The push arrives on the host's device, so the host is signed in again first.
        TestEnv.become(_game.Host);
        // The server's stored copy is pushed, not the local one.
        TestEnv.push(new ChatMessageGcm(stored));
    }
}
