package obvelix.chinese.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import obvelix.chinese.ui.GameInfoViewModel;

/**
 * Shows a player's progress in the round as one solid colour per state.
 */
public class PlayerStatusIndicator extends View {
	// In ActProgress order: SlotFree, WaitingForOther, WaitingForYou, Done, DoneButWaiting.
	private static final int[] StatusColors = { Color.DKGRAY, Color.YELLOW, Color.RED, Color.GREEN, Color.CYAN };

	public PlayerStatusIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStatus(GameInfoViewModel.ActProgress status) {
		// Indexing by ordinal ties this array to the enum order. A new or reordered ActProgress
		// value needs its colour placed here, or the lookup picks the wrong one or throws.
		setBackgroundColor(StatusColors[status.ordinal()]);
	}
}
