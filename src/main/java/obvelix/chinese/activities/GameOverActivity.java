/*
 * Shows the end-of-game screen for a Game passed in the intent: a header, a text line and a
 * GameInfoView bound to a GameInfoViewModel. The game and optional text are read in onCreate, and
 * the view model and default text are built right after. bindUi fills the views in onStart, and
 * onPause hands the game back to Container.GameState.
 */
package obvelix.chinese.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.ui.GameInfoViewModel;
import obvelix.chinese.views.GameInfoView;

public class GameOverActivity extends CsActivity {


    private GameInfoViewModel _gameModel;
    private String _text;
    private String _title;
    private Game _game;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkipSaveOnPause = true;
        this.setContentView(R.layout.gameover_activity);
        // Must run before createViewModel, which reads _game and _text; an intent without a "Game"
        // extra leaves _game null and createViewModel throws.
        loadIntentParams();
        createViewModel();
    }

    private void createViewModel() {

        String nicksAsString = _game.GamePlayers.humanReadableOpponentList(
                Container.UserData.PlayerId);

        _title = getResources().getString(R.string.game_over);

        // round limited games report no more than the finish round
         int roundsCompleted = _game.Parameters.isRoundLimitedGame() ?
                 Math.min(_game.CurrentRoundNo, _game.Parameters.FinishRoundNo) :
                 _game.CurrentRoundNo;

        // With CurrentRoundNo 12 and FinishRoundNo 10, a round-limited game reports 10 rounds; a
        // text passed in the intent replaces this generated one.
        if (_text == null) {
            String tpl = getResources().getString(R.string.notif_rounds_completed);
            _text = String.format(tpl, roundsCompleted, nicksAsString);
        }

        _gameModel = GameInfoViewModel.createFromGame(_game);

    }

    public static Intent createIntent(Context context, String text, Game game) {
        // Builds on the game-only intent and adds the "Text" extra.
        Intent intent = createIntent(context, game);
        intent.putExtra("Text", text);
        return intent;
    }

    public static Intent createIntent(Context context, Game game) {
        Intent intent = new Intent(context, GameOverActivity.class);
        intent.putExtra("Game", game);
        return intent;
    }

    private void loadIntentParams(){
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            _game = (Game)extras.getSerializable("Game");
            _text = extras.getString("Text");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindUi();
    }

    @Override
    protected void onPause() {
        // Hands the game to Container.GameState.updateForced on every pause, before the base
        // class's own pause handling.
        Container.GameState.updateForced(_game);
        super.onPause();
    }

    private void bindUi() {
        GameInfoView gameInfoView = (GameInfoView)findViewById(R.id.gamo_gameInfo);
        gameInfoView.setData(_gameModel);

        TextView header = (TextView)findViewById(R.id.gamo_header);
        header.setText(_title);

        TextView ingress = (TextView)findViewById(R.id.gamo_ingress);
        ingress.setText(_text);
    }

    public void onCloseClick(View view) {
        this.finish();
    }
}
