/*
 * Lists hand categories with the numbers 1 to 9 that Hand writes into slot 0 of its score.
 */
package obvelix.chinese.engine.entities;

public enum HandRank {
	HighCard(1), Pair(2), TwoPair(3), ThreeOfAKind(4), Straight(5), Flush(6), House(7), FourOfAKind(8), StraightFlush(9);
	/**
	 * The array is indexed directly by category number, so slot 0 is padding and slot 9 is
	 * StraightFlush. Values outside 0 to 9 throw ArrayIndexOutOfBoundsException.
	 */
	private static HandRank[] _ranks = { HandRank.HighCard, HandRank.HighCard, HandRank.Pair, HandRank.TwoPair, HandRank.ThreeOfAKind, 
	                     HandRank.Straight, HandRank.Flush, HandRank.House, HandRank.FourOfAKind, HandRank.StraightFlush };
	private final int _intVal;
	HandRank(int intVal) {
	    _intVal = intVal;
	}
	public int toInt() {
	    return _intVal;
	}
	public static HandRank getRankFromInt(int val) {
	    return _ranks[val];
	}
}
