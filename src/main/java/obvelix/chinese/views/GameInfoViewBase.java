/*
 * Base for game list rows: each constructor inflates through the subclass hook, and setData or the
 * model constructor stores the model and then runs bindUi.
 */
package obvelix.chinese.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import obvelix.chinese.meta.Game;
import obvelix.chinese.ui.GameInfoViewModel;

public abstract class GameInfoViewBase extends LinearLayout {

	protected GameInfoViewModel _model;
	
	public GameInfoViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// inflateView runs inside this constructor, before subclass field initializers run, so
		// implementations must not rely on those fields.
		inflateView(context);
	}
	
	public GameInfoViewBase(Context context, AttributeSet attrs, GameInfoViewModel model) {
		super(context, attrs);
		inflateView(context);
		_model = model;
		bindUi();
	}
	
	abstract protected void inflateView(Context context);

	abstract protected void bindUi();
	
	public GameInfoViewModel getViewModel()	{
		return _model;
	}
	
	public void setData(GameInfoViewModel gameInfo)
	{
		_model = gameInfo;
		bindUi();
	}
	
	public Game getGame()
	{
		return null;
	}
	
}
