/*
 * Tests the invitation reply screen. Two players invited to one hosted game each open their
 * invitation as the app does, and one accepts while the other declines. The game read back from
 * the backend then counts the host and the accepter, with no seat for the decliner. reply signs in
 * as the invitee, takes the first invitation from getMyInvitations, builds the screen from it and
 * clicks a button by its position.
 */
package obvelix.chinese.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;
import obvelix.chinese.gcmmessages.Invitation;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.Player;

@RunWith(AppTestRunner.class)
public class InvitationReplyActivityTest {

    @Before
    public void setUp() {
        TestEnv.freshInstall();
    }

    @Test
    public void acceptedInviteeIsCountedAndDeclinedOneRemoved() {
        Player accepting = TestEnv.signUp("accepting");
        Player declining = TestEnv.signUp("declining");
        // The host signs up last, so hosting and both invitations are done as the host.
        Player host = TestEnv.signUp("host");
        Game game = Sync.host(host.Nick);
        Sync.invite(game, accepting.Nick);
        Sync.invite(game, declining.Nick);

        // The header names the host who sent the invitation.
        assertEquals(host.Nick + " has invited you to a game", reply(accepting, 0));
        reply(declining, 1);

        Game stored = TestEnv.call(cb -> Container.Backend.getGame(game.Id, cb));
        // Two players: the host and the accepted invitee.
        assertEquals(2, stored.PlayerCount);
        assertFalse(stored.GamePlayers.getForPlayer(accepting.Id).PendingInviteAccept);
        assertNull(stored.GamePlayers.getForPlayer(declining.Id));
    }

    /** The invitee opens the invitation as the app does and presses Accept (0) or Decline (1); returns the header shown. */
    private static String reply(Player invitee, int button) {
        TestEnv.become(invitee);
        // Each invitee has exactly one invitation in this test, so index 0 is it.
        Invitation[] mine = TestEnv.call(cb -> Container.Backend.getMyInvitations(cb));
        InvitationReplyActivity screen = Robolectric.buildActivity(InvitationReplyActivity.class,
                InvitationReplyActivity.createIntent(RuntimeEnvironment.getApplication(), mine[0])).setup().get();
        TextView header = (TextView) screen.findViewById(R.id.invrep_header);
        ((ViewGroup) ((ViewGroup) header.getParent()).getChildAt(4)).getChildAt(button).performClick();
        // Waits for the reply to be sent and the screen to finish before reading the header.
        TestEnv.waitFor(screen::isFinishing);
        return header.getText().toString();
    }
}
