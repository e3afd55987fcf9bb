/*
 * Groups cards by suit, with suits in descending sort-order value, and orders cards within a suit
 * by ascending rank. Suit equality is tested on the suit value, not on the sort-order value.
 */
package obvelix.chinese.logic;

import java.util.Comparator;

import obvelix.chinese.engine.entities.Card;

public class ColorFirstCardComparator implements Comparator<Card>
{
	
	@Override
	public int compare(Card card1, Card card2)
	{
		return card1.getSuitVal() == card2.getSuitVal()
				? card1.getRank() - card2.getRank()
				: card2.getSuitSortOrderValue() - card1.getSuitSortOrderValue();
	}
}
