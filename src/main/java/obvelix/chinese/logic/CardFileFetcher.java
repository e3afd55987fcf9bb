/*
 * Maps a card to an Android drawable resource id, or to an asset path under gfx/cards sized by a
 * pixel count that defaults to 150. Both paths index suits by the suit value and ranks by rank
 * minus 2. The suit value must therefore be 0 to 3 and the rank 2 to 14, or the array access
 * throws.
 */
package obvelix.chinese.logic;

import android.content.Context;

import obvelix.chinese.R;
import obvelix.chinese.business.entities.FaceDownCard;
import obvelix.chinese.engine.entities.Card;

public class CardFileFetcher 
{
	private String _pixels;

	private static String[] suits = { "clubs", "diamonds", "hearts", "spades" };
	private static String[] ranks = { "2", "3", "4", "5", "6", "7", "8", "9", "10", "j", "q", "k", "a" };
	
	public CardFileFetcher()
	{
		_pixels = "150";
	}
	
	public CardFileFetcher(int pixels)
	{
		_pixels = pixels + "";
	}

	public int getCardIdentifier(Context context, Card card)
	{
		int identifier;
		
		if (card instanceof FaceDownCard)
		{
			// Face-down cards always get the red back image, and their rank and suit are never
			// read.
			identifier = R.drawable.back_red_1;
		}
		else
		{
			short cardIx = card.getRank();
			short suitIx = card.getSuitVal();
	
			// cards
			String s = suits[suitIx] + "_" + ranks[cardIx - 2];
			String path = "drawable/" + s;
			identifier = context.getResources().getIdentifier(path, null, context.getPackageName());
		}
		
		return identifier;
	}
	
	public String getCardFileName(Card card)
	{
		short cardIx = card.getRank();
		short suitIx = card.getSuitVal();
	
		// cards
		String s = suits[suitIx] + "-" + ranks[cardIx - 2] + "-" + _pixels + ".png";
		s = "gfx/cards/" + _pixels + "/" + s;
		
		return s;
	}
	
}
