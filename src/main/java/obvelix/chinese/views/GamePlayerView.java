/*
 * One player line in a game card: the layout is inflated in the constructor, and setData fills the
 * nick, the status or rank, and the score from a player slot.
 */
package obvelix.chinese.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import obvelix.chinese.R;
import obvelix.chinese.ui.GameInfoViewModel;

public class GamePlayerView extends LinearLayout 
{
	public GamePlayerView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}
	
	public GamePlayerView(Context context) 
	{
		super(context);
		init(context);
	}
	
	private void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.gameplayer, this);
		
	}
	
	public void setData(GameInfoViewModel.PlayerSlot player, boolean showScore, boolean showStatusIndicator)
	{
		((TextView)findViewById(R.id.gp_nick)).setText(player.Name);
		
		// Status mode shows the progress indicator. Rank mode hides it with GONE and shows the
		// index followed by a dot, so 3 becomes "3.".
		if (showStatusIndicator)
		{
			((PlayerStatusIndicator)findViewById(R.id.gp_status)).setStatus(player.Progress);
		}
		else
		{
			findViewById(R.id.gp_status).setVisibility(View.GONE);
			((TextView)findViewById(R.id.gp_rank)).setText(player.Index + ".");
		}
		
		// The score is cleared rather than left alone, so binding the same view again with
		// showScore false removes an earlier score.
		if (showScore)
		{	
			((TextView)findViewById(R.id.gp_score)).setText(player.Score);
		}
		else
		{
			((TextView)findViewById(R.id.gp_score)).setText("");
		}
	}
}
