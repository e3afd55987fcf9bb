package obvelix.chinese.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import obvelix.chinese.engine.entities.Card;
import obvelix.chinese.engine.entities.Hand;
import obvelix.chinese.logic.CardFileFetcher;

/**
 * Shows the cards of one row of a hand as card images; a face-down card shows the card back.
 */
public class HandView extends LinearLayout {

	public HandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Room for five cards, so a three card row has cards of the same size as a five card row.
		setWeightSum(5);
	}

	public void setHand(Hand hand) {
		// Clear first, so a second setHand replaces the row instead of adding to it.
		removeAllViews();
		CardFileFetcher fetcher = new CardFileFetcher();
		for (Card card : hand.getCards()) {
			ImageView image = new ImageView(getContext());
			image.setAdjustViewBounds(true);
			image.setImageResource(fetcher.getCardIdentifier(getContext(), card));
			// Width 0 with weight 1 gives each card one fifth of the row. adjustViewBounds makes
			// the height follow the image.
			addView(image, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
