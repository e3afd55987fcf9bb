/*
 * Sets up a new game in one of three ways: hosting a game protected by a code, joining a hosted
 * game with a code, or asking for a random opponent. Clicking any mode radio button calls
 * enableDisable, which shows or hides the option panels to match the checked mode. Each action
 * button sends a request through Container.Backend. On success the returned game is stored in
 * Container.GameState and the activity finishes. For hosting and random play, the round and player
 * counts are copied from the radio buttons into the game's parameters just before the request goes
 * out.
 */
package obvelix.chinese.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.comm.builders.GameBuilder;
import obvelix.chinese.logic.Container;
import obvelix.chinese.logic.ViewHelper;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.GameParameters;
import obvelix.chinese.meta.GameType;
import obvelix.chinese.meta.transport.QueryError;
import obvelix.chinese.ui.ErrorHandlingCallback;
import obvelix.chinese.ui.LoadIndicator;
import obvelix.chinese.ui.ViewFromEditViewEnabler;

public class NewGameActivity extends CsActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newgame);
        // Called once here so the panels already match the radio buttons' initial checked state
        // before the user clicks anything.
        enableDisable();
        ViewFromEditViewEnabler.attach((EditText)findViewById(R.id.ng_joinGamePassword), findViewById(R.id.ng_joinGameButton));
    }

    private void enableDisable(){
        showIfChecked(R.id.ng_hostGameBox, R.id.ng_rb1HostGame);
        // The game type panel stays visible for hosting and random play and is hidden only while
        // joining.
        showIfEitherChecked(R.id.ng_gameTypeBox, new int[]{R.id.ng_rb1HostGame, R.id.ng_rb1Random});
        showIfChecked(R.id.ng_joinGameBox, R.id.ng_rb1JoinGame);
        showIfChecked(R.id.ng_randomOpponentBox, R.id.ng_rb1Random);
        // The three-player option exists only when hosting; switching to random play or joining
        // removes it.
        showIfChecked(R.id.ng_playerCount3, R.id.ng_rb1HostGame);
        // Runs after the visibility changes above, so the helper sees the player-count buttons as
        // they now stand, including a just-hidden three-player option.
        ViewHelper.ensureVisibleRadioButtonIsSelected(this, R.id.ng_playerCountRadioGroup);
    }

    private void showIfChecked(int viewId, int radioButtonId) {
        boolean isChecked = isChecked(radioButtonId);
        showIf(viewId, isChecked);
    }

    private void showIfEitherChecked(int viewId, int[] valisRadioButtonList) {
        boolean isAnyChecked = false;
        // The |= accumulates over every id, so the result is true when at least one button is
        // checked; an empty array leaves it false.
        for(int id : valisRadioButtonList)
            isAnyChecked |= isChecked(id);

        showIf(viewId, isAnyChecked);
    }

    private void showIf(int id, boolean show) {
        // GONE rather than INVISIBLE, so hidden panels take no layout space.
        if(show)
            findViewById(id).setVisibility(View.VISIBLE);
        else
            findViewById(id).setVisibility(View.GONE);
    }

    private boolean isChecked(int id) {
        return ((RadioButton)findViewById(id)).isChecked();
    }

    @SuppressWarnings("UnusedParameters")
    public void joinGameClicked(View view){
        enableDisable();
    }

    @SuppressWarnings("UnusedParameters")
    public void hostGameClicked(View view){
        enableDisable();
    }

    @SuppressWarnings("UnusedParameters")
    public void randomOpponentClicked(View view){
        enableDisable();
    }

    @SuppressWarnings("UnusedParameters")
    public void hostGameButtonClicked(View view){
        String password = ((EditText)findViewById(R.id.ng_hostGamePassword)).getText().toString().trim();
        // The code is trimmed first, so surrounding spaces don't count toward its length.
        if(password.length()==1)
            Container.Dialog.showOkMessage(this, "You must enter a code of at least 2 characters of length");
        else{
            LoadIndicator.show(this);
            Game game = new GameBuilder().createStandardChineseGame(password);
            // The builder's game is created first; the radio selections then overwrite its round
            // and player counts.
            loadGameParamsFromUi(game.Parameters);
            Container.Backend.createGame(game, new ErrorHandlingCallback<Game>(this, false, QueryError.ERR_MAX_GAMECOUNT_REACHED) {
                @Override
                public void onWebRequestSuccessfullyComplete(Game result) {
                    hostGameCallback(result);
                }
            });
        }
    }

    public void hostGameCallback(Game game){
        LoadIndicator.hideAll();
        // Adds the game to the shared list so the screen underneath sees it once this activity
        // finishes.
        Container.GameState.Games.add(game);
        finish();
    }

    @SuppressWarnings("UnusedParameters")
    public void joinGameButtonClicked(View view){
        String password = ((EditText) findViewById(R.id.ng_joinGamePassword)).getText().toString().trim();
        // Any trimmed code shorter than two characters, including an empty one, shows the message
        // and sends no request.
        if(password.length()<2)
            Container.Dialog.showOkMessage(this, "You must enter a code of at least 2 characters of length");
        else{
            LoadIndicator.show(this);
            Container.Backend.joinHostedGame(Container.UserData.PlayerId, password, new ErrorHandlingCallback<Game>(this, false, QueryError.ERR_MAX_GAMECOUNT_REACHED) {
                @Override
                public void onWebRequestSuccessfullyComplete(Game result) {
                    joinGameCallback(result);
                }
            });
        }
    }

    private void joinGameCallback(Game game){
        // This is essentially the same action
        hostGameCallback(game);
    }

    @SuppressWarnings("UnusedParameters")
    public void randomGameButtonClicked(View view){
        // The try covers only the synchronous setup; if building or sending throws, the load
        // indicator is hidden again and the error is shown.
        try{
            LoadIndicator.show(this);
            Game game = new GameBuilder().createForRandomGame(GameType.StandardChinese);
            loadGameParamsFromUi(game.Parameters);
            Container.Backend.joinRandomGame(game, new ErrorHandlingCallback<Game>(this, false, QueryError.ERR_MAX_GAMECOUNT_REACHED) {
                @Override
                public void onWebRequestSuccessfullyComplete(Game result) {
                    joinRandomGameCallback(result);
                }
            });
        } catch (Exception ex) {
            LoadIndicator.hideAll();
            Container.ErrorHandler.showAndLogError(this, ex);
        }
    }

    private void joinRandomGameCallback(Game game){
        // The random-game result goes through GameState.update instead of being added to the Games
        // list the way hosted and joined games are.
        Container.GameState.update(game);
        finish();
    }

    private void loadGameParamsFromUi(GameParameters parameters){
        // Each checked button overwrites the field, and the indefinite option is stored as 0; if
        // no button in a group is checked, the builder's value stays.
        if(isChecked(R.id.ng_roundCount15)) parameters.FinishRoundNo = 15;
        if(isChecked(R.id.ng_roundCount30)) parameters.FinishRoundNo = 30;
        if(isChecked(R.id.ng_roundCountIndefinite)) parameters.FinishRoundNo = 0;
        if(isChecked(R.id.ng_playerCount2)) parameters.TargetPlayerCount = 2;
        if(isChecked(R.id.ng_playerCount3)) parameters.TargetPlayerCount = 3;
        if(isChecked(R.id.ng_playerCount4)) parameters.TargetPlayerCount = 4;
    }
}
