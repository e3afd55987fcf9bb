/*
 * Card sprite list that can find a sprite by its Card and export the Cards in list order.
 */
package obvelix.chinese.graphics;

import java.util.ArrayList;

import obvelix.chinese.engine.entities.Card;

public class CardSpriteList extends ArrayList<CardSprite>
{
	/**
	 * Compares Card references, not equality, and returns null when none match.
	 */
	public CardSprite getForCard(Card card)
	{
		for (CardSprite sprite : this)
		{
			if (sprite.getCard() == card)
			{
				return sprite;
			}
		}
		return null;
	}
	public Card[] getCards()
	{
		Card[] rv = new Card[this.size()];
		for (int i = 0; i < this.size(); i++)
		{
			rv[i] = this.get(i).getCard();
		}
		return rv;
	}
	
}
