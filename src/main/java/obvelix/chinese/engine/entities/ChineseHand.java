/*
 * One player's arrangement of 13 cards for a round, in three sets: Back and Middle are five-card
 * Hands and Front is a three-card TripletHand. The sets live in transient fields and are stored as
 * strings. setStringValues and setHandValuesFromString convert between the two, and both the JPA
 * hooks and the ISerializeEvents callbacks call them. Scoring compares this hand with one to three
 * opponents, set by set, and applies fault rules and rank bonuses.
 */
package obvelix.chinese.engine.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.Transient;

import obvelix.chinese.logic.serializing.ISerializeEvents;

import org.codehaus.jackson.annotate.JsonIgnore;

@Entity
public class ChineseHand implements Serializable, ISerializeEvents
{
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long Id; // Primary key for the database
	
	@Transient
	public Hand Back; // The 5 card set

	/**
	 * These string columns are the only persisted form of the sets. If a set is changed and the
	 * string is not updated through setStringValues, the stored value goes stale.
	 */
	@Column(name="HandMiddle")
	@JsonIgnore
	public String MiddleAsString; //DB only

	@Transient
	public Hand Middle; // The 5 card set
	
	@Column(name="HandBack")
	@JsonIgnore
	public String BackAsString; //DB only
	
	@Transient
	public TripletHand Front; // The 3 card set
	
	@Column(name="HandFront")
	@JsonIgnore
	public String FrontAsString; //DB only
	
	public Long PlayerId;
	public Long GameId;
	public int RoundNo;

	public int RoundScore;
	public int GameScore;
	
	public ChineseHand()
	{
		
	}

	/**
	 * The exact-class check rejects a TripletHand for back or middle. Front is not checked, and a
	 * null back or middle throws NullPointerException.
	 */
	public ChineseHand(Hand back, Hand middle, TripletHand front)
	{
		if (back.getClass() == TripletHand.class)
			throw new IllegalArgumentException("Back hand must be of type Hand");
		if (middle.getClass() == TripletHand.class)
			throw new IllegalArgumentException("Middle hand must be of type Hand");
	
		Back = back;
		Middle = middle;
		Front = front;
	}
	
	public ChineseHand(String back, String middle, String front)
	{
		Back = new Hand(back);
		Middle = new Hand(middle);
		Front = new TripletHand(front);
	}
	
	public ChineseHand(String back, String middle, String front, Long gameId, int roundNo, Long playerId)
	{
		this(back, middle, front);
		this.PlayerId = playerId;
		this.GameId = gameId;
		this.RoundNo = roundNo;
	}

	/**
	 * A hand is faulted when its sets are not ordered Front ≤ Middle ≤ Back by compareTo. If any
	 * set is missing, the hand counts as not faulted.
	 */
	public boolean isFaulted()
	{
		if (Front == null || Middle == null || Back == null)
			return false;
		
		return (! (Front.compareTo(Middle) <= 0 && Middle.compareTo(Back) <= 0));
	}

	/**
	 * Reduces compareTo to its sign, so a set scores -1, 0 or 1 however large the difference.
	 */
	public int regularPointsForSet(final Hand primary, final Hand other)
	{
		int val = primary.compareTo(other);
		if (val < 0)
			return -1;
		if (val > 0)
			return 1;
		return 0;
	}

	public  DuelPoints calculateBonusPoints()
	{
		DuelPoints points = new DuelPoints();
		calculateBonusPoints(points);
		return points;
	}

	/**
	 * Writes into the given points without checking for faults. Only the single rank of each set
	 * matters, so at most one middle rule applies. A back straight flush scores 6 with an ace and
	 * 4 without.
	 */
	public void calculateBonusPoints(DuelPoints points)
	{
		HandRank frontRank = Front.getHandRank();
		HandRank middleRank = Middle.getHandRank();
		HandRank backRank = Back.getHandRank();
		
		if (frontRank == HandRank.ThreeOfAKind)
			points.Front.BonusFor = 6;
		
		if (middleRank == HandRank.StraightFlush)
			points.Middle.BonusFor = 6;
		
		if (middleRank == HandRank.FourOfAKind)
			points.Middle.BonusFor = 4;
		
		if (middleRank == HandRank.House)
			points.Middle.BonusFor = 2;
		
		if (backRank == HandRank.StraightFlush)
		{
			if (Back.hasAce())
				points.Back.BonusFor = 6;
			else
				points.Back.BonusFor = 4;
		}
		
		if (backRank == HandRank.FourOfAKind)
			points.Back.BonusFor = 2;
	}
	
	/**
	 * Accepts one to three opponents. Each duel result goes in DuelPoints at the opponent's index,
	 * and the total is computed once all duels are done.
	 */
	public MultiDuelPoints calculatePointsAgainst(ChineseHand[] hands)
	{
		if (hands.length > 3)
			throw new IllegalArgumentException("Max 1 hands");
		if (hands.length < 1)
			throw new IllegalArgumentException("Minimum 1 hand");
		
		MultiDuelPoints points = new MultiDuelPoints();
		
		for (int i = 0; i < hands.length; i++)
		{
			points.DuelPoints[i] = calculatePointsAgainst(hands[i]);
		}
		
		points.calculateTotal();
		return points;
		
	}
	
	
	
	/**
	 * If both hands are faulted, this returns early with only IsFaulted set and without running
	 * calculateTotal. If only the opponent is faulted, each set scores +1 and no opponent bonus
	 * applies. If only this hand is faulted, each set scores -1 and this hand earns no bonus.
	 * Otherwise each set is compared and both sides' bonuses count.
	 */
	public DuelPoints calculatePointsAgainst(final ChineseHand other)
	{
		DuelPoints points = new DuelPoints();
		points.IsFaulted = this.isFaulted();
		final boolean otherFaulted = other.isFaulted(); 
		
		if (points.IsFaulted && otherFaulted)
			return points;
		
		// Starts empty, so a faulted opponent contributes no bonus to setBonusAgainst.
		DuelPoints opponentBonus = new DuelPoints();  
		
		if (otherFaulted)
		{
			points.Front.Regular = 1;
			points.Middle.Regular = 1;
			points.Back.Regular = 1;
		}
		else
		{
			opponentBonus = other.calculateBonusPoints();
		}
		
		if (points.IsFaulted)
		{
			points.Front.Regular = -1;
			points.Middle.Regular = -1;
			points.Back.Regular = -1;
		}
		else
		{
			calculateBonusPoints(points);
		}
		
		if (otherFaulted == false && points.IsFaulted == false)
		{
			points.Front.Regular = regularPointsForSet(Front, other.Front);
			points.Middle.Regular = regularPointsForSet(Middle, other.Middle);
			points.Back.Regular = regularPointsForSet(Back, other.Back);
		}
		
		points.setBonusAgainst(opponentBonus);
		
		points.calculateTotal();
		return points;
		
	}

	public String toString()
	{
		if (Front != null && Middle != null && Back != null)
			return Back.toString() + ", " + Middle.toString() + ", " + Front.toString();
		else
			return "(At least on of the sets are NULL)";
	}
	
	/**
	 * Only sets that are present overwrite their strings, so a null set leaves its previous string
	 * in place.
	 */
	public void setStringValues()
	{
		if (Front != null)
			FrontAsString = Front.toString();
		if (Middle != null)
			MiddleAsString = Middle.toString();
		if (Back != null)
			BackAsString = Back.toString();
	}

	/**
	 * The reverse of setStringValues: Back and Middle parse as Hand and Front as TripletHand. A
	 * null string leaves its set unchanged.
	 */
	public void setHandValuesFromString()
	{
		if (BackAsString != null)
			Back = new Hand(BackAsString);
		if (MiddleAsString != null)
			Middle = new Hand(MiddleAsString);
		if (FrontAsString != null)
			Front = new TripletHand(FrontAsString);
	}
	
	@PrePersist
	private void onPrePersist()
	{
		setStringValues();
	}
	
	@PostLoad
	private void onPostLoad()
	{
		setHandValuesFromString();
	}

	/**
	 * The search returns at the first match. A null playerId throws NullPointerException when the
	 * list is not empty, but a hand with a null PlayerId just fails to match.
	 */
	public static boolean listContainsPlayer(List<ChineseHand> handList, Long playerId)
	{
		for (ChineseHand hand : handList)
		{
			if (playerId.equals(hand.PlayerId))
				return true;
		}
		return false;
	}

	@Override
	public void onDeserialized()
	{
		this.setHandValuesFromString();
	}

	@Override
	public void onSerializing()
	{
		this.setStringValues();
	}

	public static ChineseHand createFromHistoryRow(Object[] cols)
	{
		// Id, PlayerId, RoundScore, GameScore
		if (cols.length != 4)
			throw new IllegalArgumentException("Must have 4 columns");
		
		// cols[0] is never read, so the returned hand has no Id and no sets. The casts need Long
		// and Integer values, and a null score throws NullPointerException when unboxed.
		ChineseHand hand = new ChineseHand();
		hand.PlayerId = (Long)cols[1];
		hand.RoundScore = (Integer)cols[2];
		hand.GameScore = (Integer)cols[3];
		return hand;
	}
}
