/*
 * Orders cards by ascending rank, and cards of equal rank by descending suit sort value, e.g. suit
 * values 1 and 3 put the 3 first.
 */
package obvelix.chinese.logic;

import java.util.Comparator;

import obvelix.chinese.engine.entities.Card;

public class NumberFirstCardComparator implements Comparator<Card> {

	@Override
	public int compare(Card card1, Card card2) {
		return card1.getRank() == card2.getRank() ? card2.getSuitSortOrderValue()
				- card1.getSuitSortOrderValue() : card1.getRank() - card2.getRank();
	}
}
