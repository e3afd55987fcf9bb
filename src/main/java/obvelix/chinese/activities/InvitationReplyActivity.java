/*
 * Lets the user accept or decline a game invitation passed in with the launching intent.
 * createIntent stores the Invitation as a serializable extra under InvitationKey, and onCreate
 * reads it back to fill the header, player count, round count and game type. Accepting first marks
 * the local game as accepted for the current player and updates the game state. After that, both
 * buttons post an InvitationReplyPost and close the screen once the backend answers successfully.
 */
package obvelix.chinese.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.gcmmessages.Invitation;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.GameType;
import obvelix.chinese.meta.transport.InvitationReplyPost;
import obvelix.chinese.meta.transport.QueryError;
import obvelix.chinese.ui.ErrorHandlingCallback;

public class InvitationReplyActivity extends CsActivity {

    public static final String InvitationKey = "Invitation";
    Invitation _invitation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        SkipSaveOnPause = true;
        setContentView(R.layout.invitationreceived);

        // Any failure while reading or binding, including a missing invitation, is shown and
        // logged instead of crashing. The screen then stays open with its text unfilled.
        try {
            Mylog.d("Fetching intent parameter with key " + InvitationKey);
            loadIntentData(getIntent());
            bindUi();
        } catch (Exception ex) {
            Container.ErrorHandler.showAndLogError(this, ex);
        }
    }

    private void loadIntentData(Intent intent) {

        // The cast gives null when the extra is absent, and bindUi then throws.
        _invitation = (Invitation) intent.getSerializableExtra(InvitationKey);
    }

    public static Intent createIntent(Context context, Invitation invitation) {
        Intent intent = new Intent(context, InvitationReplyActivity.class);
        intent.putExtra(InvitationKey, invitation);
        Mylog.d(String.format("Creating InvitationReplyActivity. Setting intent param for invitation (%s) to [%s] ", invitation, InvitationKey));
        return intent;
    }

    private void bindUi() {
        if (_invitation == null) throw new RuntimeException("Invitation is null");
        // A FinishRoundNo of zero or less shows "Undetermined"; for example, 5 shows "5".
        String roundCountText = "Undetermined";
        if (_invitation.Game.Parameters.FinishRoundNo > 0)
            roundCountText = _invitation.Game.Parameters.FinishRoundNo + "";

        ((TextView) findViewById(R.id.invrep_header)).setText(_invitation.InviterNick + " " + getString(R.string.invrep_inviteheader));
        ((TextView) findViewById(R.id.invrep_playerCount)).setText(_invitation.Game.Parameters.TargetPlayerCount+"");
        ((TextView) findViewById(R.id.invrep_roundCount)).setText(roundCountText);
        ((TextView) findViewById(R.id.invrep_gameType)).setText(GameType.getAsHumanString(_invitation.Game.Parameters.Type));
    }

    public void onAcceptClicked(View view) {
        // Local game state is updated before the reply is sent, so the acceptance is recorded
        // locally even if the post later fails.
        _invitation.Game.acceptInvitationFor(Container.UserData.PlayerId);
        Container.GameState.update(_invitation.Game);
        reply(true);
    }

    public void onDeclineClicked(View view) {
        reply(false);
    }

    private void reply(boolean answer) {
        InvitationReplyPost reply = new InvitationReplyPost(_invitation);
        reply.Accept = answer;
        ErrorHandlingCallback callback = new ErrorHandlingCallback<Object>(this) {
            @Override
            public void onWebRequestSuccessfullyComplete(Object result) {
                replyCallback();
            }
        };
        // These two codes are registered as accepted on the callback: a reply to an invitation
        // already answered, or to one that no longer exists.
        callback.setAcceptedErrorCodes(QueryError.ERR_ALREADY_REPLIED, QueryError.ERR_ENTITY_NOT_FOUND);
        Container.Backend.reply(reply, callback);
    }

    private void replyCallback() {
        // Closing the screen is the only effect of a successful reply, whether the invitation was
        // accepted or declined.
        finish();
    }
}
