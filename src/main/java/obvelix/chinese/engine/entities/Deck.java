package obvelix.chinese.engine.entities;

import java.security.SecureRandom;
import java.util.Stack;

import javax.persistence.Embeddable;
import javax.persistence.Lob;

import obvelix.chinese.logic.RandomHelper;

@Embeddable
public class Deck
{
	@Lob
	private Stack<Card> _cards;

	public Deck()
	{
		_cards = new Stack<Card>();
		
		// One card for each of the 52 card values
		for (int i = 0; i < 52; i++)
		{
			_cards.add(new Card(i));
		}
	}
	
	public Deck(Stack<Card> cards)
	{
		_cards = cards;
	}
	
	public void shuffle()
	{
		int size = _cards.size();
		RandomHelper helper = new RandomHelper();
		// randList is assumed to hold each position from 0 to size-1 exactly once, so every slot
		// in shuffled is filled exactly once.
		int[] randList = helper.getRandomUniqueIntList(size, new SecureRandom());

		// Holds the cards in their new order
		Card[] shuffled = new Card[size];

		// Pop them all from the deck and place each at a random position
		for (int i = 0; i < size; i++)
		{
			int pos = randList[i];
			shuffled[pos] = _cards.pop();
		}
		
		// push them back to get the deck to get a random order
		for (int i = 0; i < size; i++)
		{
			_cards.push(shuffled[i]);
		}
	}

	public Card draw()
	{
		return _cards.pop();
	}


	/**
	 * Removes from the top of the stack, the same end as pop. If count exceeds the cards left it
	 * throws midway, after cards are already removed.
	 */
	public Card[] draw(int count)
	{
		Card[] cards = new Card[count];
		for (int i = 0; i < count; i++)
		{
			cards[i] = _cards.remove(_cards.size()-1);
		}
		return cards;
	}

	public int getCardsLeft()
	{
		return _cards.size();
	}

	public Stack<Card> getDeck()
	{
		return _cards;
	}

}
