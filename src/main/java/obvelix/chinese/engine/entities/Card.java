/*
 * A playing card kept as two shorts: suit 0–3 and rank 2–14. It can be built from an index 0–51,
 * from a two-letter code such as "Th", or from the Suit and CardValue enums. getIntValue and
 * toString turn a card back into those forms. JPA embeds it, and Jackson serializes it as "suit"
 * and "rank".
 */
package obvelix.chinese.engine.entities;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.PostLoad;
import javax.persistence.Transient;

import obvelix.chinese.logic.serializing.ISerializeEvents;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

@Embeddable
public class Card implements Serializable, ISerializeEvents
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Index order in SingleLetterSuits matches Suits, so 0 is clubs and 3 is spades.
	 * SingleLetterRanks index plus 2 gives the rank.
	 */
	private static String[] Suits = new String[] { "clubs", "diamonds", "hearts", "spades" };
	private static String[] Ranks = new String[] { "2", "3", "4", "5", "6", "7", "8", "9", "10", "Jack", "Queen", "King", "Ace" };
	private static String SingleLetterRanks = "23456789TJQKA";
	private static String SingleLetterSuits = "cdhs";

	
	public static String rankAsString(int rank)
	{
		// Ranks is indexed directly by the argument, so 0 gives "2" and 12 gives "Ace". Values
		// outside 0–12 throw ArrayIndexOutOfBoundsException.
		return Ranks[rank];
	}

	
	@JsonProperty("suit")
	private short _suitVal;
	
	@JsonProperty("rank")
	private short _rank; // 2-14
	
	public Card() {}

	/**
	 * Only the rank is range-checked here, so an out-of-range suit is accepted.
	 */
	public Card(short suit, short rank)
	{
		if (rank < 2 || rank > 14)
			throw new IllegalArgumentException();
		
		_rank = rank;
		_suitVal = suit;
	}

	public Card(Suit suit, CardValue value)
	{
		_suitVal = suit.toShort();
		_rank = value.toShort();
	}

	/**
	 * The inverse of getIntValue. For example, i = 27 gives suit 27 / 13 = 2 (hearts) and rank 27
	 * % 13 + 2 = 3, and getIntValue gives back 2*13 + 3 - 2 = 27.
	 */
	public Card(int i)
	{
		_suitVal = (short) (i / 13);
		_rank = (short) ((i % 13) + 2);
	}
	
	/**
	 * The rank letter comes first and the suit letter second, and both are case-sensitive. For
	 * example, "Th" gives rank 8 + 2 = 10 and suit 2.
	 */
	public Card(String twoLetterCode)
	{
		if (twoLetterCode.length() != 2)
			throw new IllegalArgumentException();
		
		char sValue = twoLetterCode.charAt(0);
		char sSuit = twoLetterCode.charAt(1);
		
		_suitVal = (short) SingleLetterSuits.indexOf(sSuit);
		_rank = (short) (SingleLetterRanks.indexOf(sValue) + 2);
		
		// An unknown rank letter gives indexOf -1, so the rank ends up below 2
		if (_rank < 2)
		{
			throw new IllegalArgumentException("Illegal card value: " +twoLetterCode);
		}
		if (_suitVal == -1)
		{
			throw new IllegalArgumentException("Illegal suit value: " +twoLetterCode);
		}
			
			
	}
	
	@Transient
	public short getRank()
	{
		return _rank;
	}

	@Transient
	@JsonIgnore
	public short getSuitVal()
	{
		return _suitVal;
	}

	@Transient
	@JsonIgnore
	public int getSuitSortOrderValue()
	{
		// Swaps clubs and diamonds: clubs (0) sorts as 1, diamonds (1) as 0, and hearts and spades
		// keep 2 and 3.
		return (_suitVal < 2) ? 1-_suitVal : _suitVal;
	}

	@Transient
	@JsonIgnore
	public int getIntValue()
	{
		return (_suitVal * 13) + _rank - 2;
	}

	
	public String toString()
	{
		if (!this.isValidRankAndSuit())
			return "(invalid card: "+ _rank + "/" + _suitVal + ")";
		return "" + SingleLetterRanks.charAt(_rank-2) + SingleLetterSuits.charAt(_suitVal);
	}

	@Transient
	@JsonIgnore
	public boolean isValidRankAndSuit()
	{
		return (_rank >= 2 && _rank <= 14) && (_suitVal >= 0 && _suitVal <= 3);
	}
	
	@PostLoad
	private void onPostLoad()
	{
	}
	
	@Transient
	@JsonIgnore
	public Suit getSuit()
	{
		return Suit.valToEnum(_suitVal);
	}
	
	/**
	 * Equality uses rank and suit only, which agrees with hashCode, since getIntValue is unique
	 * for each valid rank and suit pair.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Card)
		{
			Card other = (Card) obj;
			return (this._rank == other._rank && this._suitVal == other._suitVal);
		}
		else
		{
			return super.equals(obj);
		}
			
	}

	@Override
	public void onDeserialized()
	{
		this.onPostLoad();
	}

	@Override
	public void onSerializing() {}
	
	@Override
	public int hashCode()
	{
		return new Integer(this.getIntValue()).hashCode();
	}
}
