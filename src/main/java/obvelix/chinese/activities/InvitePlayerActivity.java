/*
 * Invites another player, by nickname, into an existing game. The game id arrives in the "gameId"
 * extra written by createIntent, and the invite button is tied to the nick field through
 * ViewFromEditViewEnabler. A click posts an InvitationPost with the current user as sender. The
 * response then either updates the game state and closes the screen, or shows a not-sent message
 * when no game came back.
 */
package obvelix.chinese.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.transport.InvitationPost;
import obvelix.chinese.meta.transport.InvitationPostResponse;
import obvelix.chinese.meta.transport.QueryError;
import obvelix.chinese.ui.ErrorHandlingCallback;
import obvelix.chinese.ui.LoadIndicator;
import obvelix.chinese.ui.ViewFromEditViewEnabler;

public class InvitePlayerActivity extends CsActivity {

    private Long _gameId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inviteplayer);
        ViewFromEditViewEnabler.attach((EditText) findViewById(R.id.inv_nick),findViewById(R.id.inv_inviteButton));

        // A missing extra gives 0, which is then sent as the GameId.
        _gameId = getIntent().getLongExtra("gameId", 0);
    }

    public static Intent createIntent(Context context, Long gameId) {
        Intent intent = new Intent(context, InvitePlayerActivity.class);
        intent.putExtra("gameId", gameId);
        return intent;
    }

    public void onInviteClicked(View view) {
        String nick = ((TextView)findViewById(R.id.inv_nick)).getText().toString();
        invitePlayer(nick);
    }

    private void invitePlayer(String nick) {
        LoadIndicator.show(this);

        // The sender fields are read from Container.UserData, so a logged-in user is assumed here.
        InvitationPost invitation = new InvitationPost();
        invitation.RecepientNick = nick;
        invitation.SenderId = Container.UserData.PlayerId;
        invitation.SenderNick = Container.UserData.PlayerName;
        invitation.GameId = _gameId;
        ErrorHandlingCallback<InvitationPostResponse> callback = new ErrorHandlingCallback<InvitationPostResponse>(this) {
            @Override
            public void onWebRequestSuccessfullyComplete(InvitationPostResponse result) {
                invitePlayerCallback(result);
            }
        };
        // Registers an already-joined game and an unknown nick as accepted error codes for this
        // request.
        callback.setAcceptedErrorCodes(QueryError.ERR_ALREADY_JOINED, QueryError.ERR_PLAYER_NOT_FOUND);
        Container.Backend.postInvitation(invitation, callback);
    }

    private void invitePlayerCallback(InvitationPostResponse result) {
        LoadIndicator.hideAll();

        // A response without a game counts as failure. The screen stays open so the user can try
        // another nick.
        if (result.Game == null) {
            Container.Dialog.showOkMessage(this, getString(R.string.err_something_went_wrong), getString(R.string.err_invnotsent));
        }
        else {
            Container.GameState.update(result.Game);
            finish();
        }
    }
}
