/*
 * Card for one game. The base class inflates the layout and calls bindUi, which sets the
 * background from the status and the icon, times and round label, then rebuilds one player row per
 * slot. update rebinds the current model after its fields change, and getGame resolves the model's
 * GameId in the shared game list.
 */
package obvelix.chinese.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import obvelix.chinese.R;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.ui.GameInfoViewModel;

public class GameInfoView extends GameInfoViewBase {

	public GameInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameInfoView(Context context, AttributeSet attrs, GameInfoViewModel model) {
		super(context, attrs, model);
	}

	@Override
	protected void inflateView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.gameinfo, this);
	}

	@Override
	protected void bindUi() 
	{
		setBackground(_model);
		((ImageView)findViewById(R.id.gi_icon)).setImageDrawable(getDrawableFor(_model));
		((TextView)findViewById(R.id.gi_gameTime)).setText(_model.GameTime);
		((TextView)findViewById(R.id.gi_roundTime)).setText(_model.RoundTime);
		((TextView)findViewById(R.id.gi_roundStatusLabel)).setText(_model.RoundText);
		
		// Rows are cleared first, so rebinding never stacks duplicate player rows.
		LinearLayout mid = (LinearLayout)findViewById(R.id.gi_mid);
		mid.removeAllViews();
		Context context = getContext();
		for (GameInfoViewModel.PlayerSlot player : _model.Players) {
			GamePlayerView gpv = new GamePlayerView(context, null);
			// Scores appear once the game has left PreStart. In rank mode the status indicator
			// gives way to the player's rank.
			gpv.setData(player, _model.Status != GameInfoViewModel.GameStatus.PreStart, !_model.RankMode);
			mid.addView(gpv);
		}
	}

	public void update()
	{
		setData(_model);
	}
	
	private void setBackground(GameInfoViewModel gameInfo)
	{
		// Disabled overrides status. For example, a running but disabled game gets the disabled
		// background, and an enabled game that is not running gets notrunning.
		int id = R.drawable.gameinfobackground_running;
		if (gameInfo.Status != GameInfoViewModel.GameStatus.Running) 
		{
			id = R.drawable.gameinfobackground_notrunning;
		}
		
		if (gameInfo.IsDisabled)
		{
			id = R.drawable.gameinfobackground_disabled;
		}
		
		findViewById(R.id.gi_background).setBackgroundResource(id);
		
	}
	
	private Drawable getDrawableFor(GameInfoViewModel gameInfo)
	{
		Context context = getContext();
		Drawable drawable;
		// Only Running gets the red back; every other status, PreStart included, gets gray.
		switch (gameInfo.Status) {
		case Running:
			drawable = context.getResources().getDrawable(
					R.drawable.back_red_1);
			break;
		default:
			drawable = context.getResources().getDrawable(
					R.drawable.back_gray_1);
			break;
		}
		return drawable;
	}
	
	@Override
	public Game getGame() {
		GameInfoViewModel gameViewModel = getViewModel();
		Game game = Container.GameState.Games.getGame(gameViewModel.GameId);
		return game;
	}
}
