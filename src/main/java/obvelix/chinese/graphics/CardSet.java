/*
 * Holds the card sprites in one area of the table, together with its drop zone, capacity and
 * class, and reports where a card should rest. In fixed mode each card keeps a remembered slot
 * keyed by its int value, and new cards take the next entry from a list of ordered slots.
 * Otherwise cards form a row from the home point with fixed spacing. Drag code removes cards when
 * they are torn loose and adds them at the position this set reports; sorting reassigns the
 * remembered slots.
 */
package obvelix.chinese.graphics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import obvelix.chinese.business.enums.CardSetClass;
import obvelix.chinese.engine.entities.Card;
import obvelix.chinese.logic.ColorFirstCardComparator;
import obvelix.chinese.logic.NumberFirstCardComparator;
import obvelix.chinese.ui.FPoint;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.input.touch.TouchEvent;

public class CardSet
{
	public Rectangle DrawZone;
	public Rectangle DropZone;
	public CardSetClass SetClass;
	
	/**
	 * Comparator used by the last sort; null until the first sort.
	 */
	private Comparator<Card> _sorterUsed;
			
	private FPoint _homePoint;
	private float _cardSpacingX;
	private CardSpriteList _cards;
	private boolean full;
	private int _capacity;
	/**
	 * Chooses remembered slots (true) or a computed row (false) in getPopBackPositionFor and
	 * removeCard.
	 */
	private boolean _fixedHomePositions = false;

	/**
	 * Remembered slot for each card int value; entries outlive removeCard and clear.
	 */
	private  Hashtable<Integer, PositionRotation> _homePositions;
	/**
	 * Slots handed out in order. Fixed mode and sorting index into this list, so it needs at least
	 * as many entries as the set will hold.
	 */
	private ArrayList<PositionRotation> _orderedPositions;
	private int capacity;
	
	public CardSet(Rectangle dropZone, int capacity, boolean fixedHomePositions, CardSetClass setClass)
	{
		init(dropZone, capacity, fixedHomePositions, setClass);
	}
	private void init(Rectangle dropZone, int capacity, boolean fixedHomePositions, CardSetClass setClass)
	{
		DropZone = dropZone;
		_homePositions = new Hashtable<Integer, PositionRotation>();
		_orderedPositions = new ArrayList<PositionRotation>(capacity);
		_cards = new CardSpriteList();
		_fixedHomePositions = fixedHomePositions;
		_capacity = capacity;
		SetClass = setClass;
	}
	
	/**
	 * Must run before a row-layout set computes positions, since those read _homePoint and
	 * _cardSpacingX.
	 */
	public void initDrawZone(Rectangle drawZone, FPoint homePoint, float cardSpacingX)
	{
		_homePoint = homePoint;
		_cardSpacingX = cardSpacingX;
		DrawZone = drawZone;
	}

	public PositionRotation addCard(CardSprite cardSprite)
	{
		PositionRotation posRot;
		posRot = getPopBackPositionFor(cardSprite);
		if (posRot == null)
		{
			throw new IllegalStateException("No PosRot fouond for card " + cardSprite.getCard() + ", card size: " + _cards.size() );
		}
		addCardAt(cardSprite, posRot);
		return posRot;
	}
	/**
	 * The new card's z-index equals its list position, so later cards draw above earlier ones.
	 */
	public void addCardAt(CardSprite cardSprite, PositionRotation posRot)
	{
		int key = getHomePosKey(cardSprite);
		_homePositions.put(key, posRot);
		_cards.add(cardSprite);	
		cardSprite.setZIndex(  _cards.size() - 1);
		cardSprite.setContainingSet(this);
	}
	
	public void addOrderedPos(PositionRotation homePos)
	{
		_orderedPositions.add(homePos);
	}
	
	private int getHomePosKey(CardSprite sprite) 
	{
		return sprite.getCard().getIntValue();
	}
	
	public boolean isInArea(TouchEvent touchEvent)
	{
		return DropZone.contains(touchEvent.getX(), touchEvent.getY());
	}

	/**
	 * In fixed mode a remembered slot wins; otherwise the card gets the ordered slot whose index
	 * equals the count of remembered cards. In row mode, with home point (10, 20), spacing 30 and
	 * two cards held, x is zone x + 10 + 60, y is zone y + 20, and z-order is 2.
	 */
	public PositionRotation getPopBackPositionFor(CardSprite card)
	{
		PositionRotation homePos;
		if (_fixedHomePositions)
		{
			homePos = _homePositions.get(getHomePosKey(card));
			if (homePos == null)
			{
				homePos = _orderedPositions.get(_homePositions.size());
			}
		}
		else
		{
			int cardCount = _cards.size();
			float newX = DropZone.getX() + _homePoint.x + (cardCount * _cardSpacingX);
			float newY = DropZone.getY() + _homePoint.y;
			homePos = new PositionRotation(newX, newY, 0, cardCount);
		}
		return homePos;
	}

	/**
	 * In row mode each card after the removed one slides one spacing left and drops one z-index to
	 * close the gap. Fixed mode leaves the other cards in place, and the removed card's remembered
	 * slot is kept.
	 */
	public void removeCard(CardSprite selectedCard) 
	{
		if (!_fixedHomePositions)
		{
			int cardCount = _cards.size();
		
			int selIndex = _cards.indexOf(selectedCard);
			for (int i = 0; i < cardCount; i++)
			{
				if (i > selIndex)
				{
					CardSprite card = _cards.get(i);
					card.moveSmoothTo(card.getX() - _cardSpacingX, card.getY());
					card.setZIndex(i - 1);
				}
			}
		}
		_cards.remove(selectedCard);
	}


	
	/**
	 * Alternates on each call: the first call sorts number first, the next color first, then
	 * number first again.
	 */
	public void sortByNextMethod()
	{
		if (_sorterUsed != null && !_sorterUsed.getClass().equals(ColorFirstCardComparator.class))
		{
			_sorterUsed = new ColorFirstCardComparator();
		}
		else
		{
			_sorterUsed = new NumberFirstCardComparator();
		}
		
		sortHomePositions(_sorterUsed);
	}
	
	/**
	 * The i-th card in sorted order gets ordered slot i; remembered keys of cards no longer in the
	 * set take the slots that follow.
	 */
	private void sortHomePositions(Comparator<Card> comparator)
	{
		ArrayList<Card> cards = new ArrayList<Card>();
		for (CardSprite sprite : _cards)
		{
			cards.add(sprite.getCard());
		}
		Set<Integer> remainingKeySet = new HashSet<Integer>(_homePositions.keySet());
		Collections.sort(cards, comparator);
		int posRotIndex = 0;
		for (int i = 0; i < _cards.size(); i++)
		{
			Card card = cards.get(i);
			CardSprite sprite = _cards.getForCard(card);
			int key = getHomePosKey(sprite);
			PositionRotation posRot = _orderedPositions.get(i);
			_homePositions.put(key, posRot)	;	
			remainingKeySet.remove(key);
			posRotIndex = i + 1;
		}
		for (int key : remainingKeySet)
		{
			PositionRotation posRot = _orderedPositions.get(posRotIndex);
			_homePositions.put(key, posRot)	;
			posRotIndex++;
		}
	}

	public CardSpriteList getCardSprites() 
	{
		return _cards;
	}
	
	/**
	 * Full at or above capacity.
	 */
	public boolean isFull()
	{
		return _cards.size() >= _capacity; 
	}
	
	public boolean isEmpty()
	{
		return _cards.size() == 0; 
	}
	
	/**
	 * Leaves remembered slots in place.
	 */
	public void clear()
	{
		_cards.clear();
	}
	public int getCapacity()
	{
		return _capacity;
	}

}
