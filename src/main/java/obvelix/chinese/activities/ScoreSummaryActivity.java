/*
 * Loads one locally known game by the id passed in the launching intent and shows its info in a
 * GameInfoView. The steps run in a fixed order: onCreate finds the game, builds a
 * GameInfoViewModel from it, and onStart then binds that model to the view. The close handler
 * simply finishes the activity.
 */
package obvelix.chinese.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.ui.GameInfoViewModel;
import obvelix.chinese.views.GameInfoView;

public class ScoreSummaryActivity extends CsActivity
{
	private Game _game;
	private GameInfoViewModel _gameModel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SkipSaveOnPause=true;
		
		setContentView(R.layout.scoresummary_activity);
		
		// The game must be loaded first, because createViewModel builds the model from _game.
		loadIntentParams();
		createViewModel();
	}

	private void createViewModel()
	{
		_gameModel = GameInfoViewModel.createFromGame(_game, true);		
	}
	
	/**Creates an intent that can be used to launch the Score Summary activity and load the specified game's info.*/
	public static Intent createIntent(Context context, Long gameId)
	{
		Intent intent = new Intent(context, ScoreSummaryActivity.class);
		intent.putExtra("GameId", gameId);
		return intent;
	}

	private void loadIntentParams()
	{
		Bundle loadBundle = getIntent().getExtras();
		
		if (loadBundle !=null)
		{
			// Bundle.getLong returns 0 when the key is absent, so a missing id still gives a value
			// to look up.
			Long gameId = loadBundle.getLong("GameId");
			
			// Make sure game is found locally.
			_game = Container.GameState.Games.getGame(gameId);			
		}
	}
	
    @Override
    protected void onStart()
    {
        super.onStart();
        // Binding in onStart instead of onCreate pushes the model to the view again each time the
        // activity becomes visible.
        bindUi();
    }
	
	private void bindUi()
	{
		((GameInfoView)findViewById(R.id.gamo_gameInfo)).setData(_gameModel);
	}
	
	public void onCloseClicked(View view)
	{
		finish();		
	}
	
	
}
