/*
 * The thirteen card values, from Two to Ace.
 */
package obvelix.chinese.engine.entities;

public enum CardValue
{

	Two, Three, Four, Five, Six, Seven, Eight, Nine, Ten, Jack, Queen, King, Ace;
	
	/**
	 * Gives the rank that Card stores, which is the ordinal plus 2: Two is 2 and Ace is 14.
	 */
	public short toShort()
	{
		switch (this)
		{
			case Two:
				return 2;
			case Three:
				return 3;
			case Four:
				return 4;
			case Five:
				return 5;
			case Six:
				return 6;
			case Seven:
				return 7;
			case Eight:
				return 8;
			case Nine:
				return 9;
			case Ten:
				return 10;
			case Jack:
				return 11;
			case Queen:
				return 12;
			case King:
				return 13;
			case Ace:
				return 14;
			
			default:
				throw new IllegalArgumentException();
		}
	}
}
