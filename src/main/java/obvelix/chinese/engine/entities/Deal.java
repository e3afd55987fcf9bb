/*
 * One round's deal for a game. The Deck and the map of dealt cards are transient working state.
 * onPrePersist flattens them into a stack and two parallel arrays of four slots for storage, and
 * onPostLoad rebuilds them from those arrays. deal shuffles the deck and gives each player 13
 * cards.
 */
package obvelix.chinese.engine.entities;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;

@Entity
public class Deal
{
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long Id;
	
	public Long GameId;
	public int RoundNo;

	@Transient 
	public Hashtable<Long, Card[]> DealtCards;

	@Lob
	@JsonIgnore
	private Stack<Card> _deck;
	
	@Lob
	private Card[][] _playerCards;
	
	@Basic
	private Long[] _playerIds;
	
	@Transient 
	public Deck Deck;
	
	/**
	 * DealtCards is always null at this point, so every Deal starts with an empty map and a new,
	 * unshuffled 52-card deck.
	 */
	public Deal()
	{
		if (DealtCards == null)
		{
			DealtCards = new Hashtable<Long, Card[]>();
		}
		Deck = new Deck();
	}
	
	public Deal(Long gameId, int roundNo)
	{
		this();
		this.GameId = gameId;
		this.RoundNo = roundNo;
	}
	
	/**
	 * The slot order follows the Hashtable's key order. With fewer than four players the remaining
	 * slots stay null, and keys beyond the fourth are not stored.
	 */
	@PrePersist
	private void onPrePersist()
	{
		_deck = Deck.getDeck();
		
		_playerIds = new Long[4];
		_playerCards =  new Card[4][];
		
		_playerIds = DealtCards.keySet().toArray(_playerIds);
		for (int i = 0; i < 4; i++)
		{
			if (_playerIds[i] != null)
				_playerCards[i] = DealtCards.get(_playerIds[i]);
		}
	}
	
	@PostLoad
	public void onPostLoad()
	{
		// This reads all four slots of _playerIds, so it depends on onPrePersist having stored an
		// array of at least four.
		Deck = new Deck(_deck);
		DealtCards = new Hashtable<Long, Card[]>();
		for (int i = 0; i < 4; i++)
		{
			if (_playerIds[i] != null)
				DealtCards.put(_playerIds[i], _playerCards[i]);
		}
	}
	
	/**
	 * A count of zero passes the check and deals nothing. Four players use all 52 cards, so a
	 * second call on the same Deal would draw from an empty deck. A repeated player id overwrites
	 * its earlier entry but still takes another 13 cards.
	 */
	public void deal(ArrayList<Long> playerIds)
	{
		int playerCount = playerIds.size();
		if (playerCount < 0 || playerCount > 4)
			throw new IllegalArgumentException("Player count must be >= 1 and <= 4");
		
		Deck.shuffle();
		for (int i = 0; i < playerCount; i++)
		{
			Card[] playerCards = Deck.draw(13);
			DealtCards.put(playerIds.get(i), playerCards);
		}
	}


}
