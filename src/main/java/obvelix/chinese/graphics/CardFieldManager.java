/*
 * Coordinates touch handling for a card-arranging screen. Sprites report touches through
 * onSpriteTouched into a TouchEventPrioritizer. onSceneTouchEvent takes the one chosen event,
 * routes it to card or button handling, then applies scene-wide move and release logic. A pressed
 * card is torn loose from its CardSet once the finger moves vertically past a threshold, follows
 * the finger while loose, and on release drops into a non-full set under the finger or back into
 * the Hand set. The selected card and the held button persist between events, and z-order
 * listeners are notified after each layout change.
 */
package obvelix.chinese.graphics;

import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obvelix.chinese.business.entities.CardSetPair;
import obvelix.chinese.business.entities.Measures;
import obvelix.chinese.business.enums.CardSetClass;
import obvelix.chinese.engine.entities.Card;
import obvelix.chinese.engine.entities.ChineseHand;
import obvelix.chinese.engine.entities.Hand;
import obvelix.chinese.engine.entities.TripletHand;
import obvelix.chinese.interfaces.IClickListener;
import obvelix.chinese.interfaces.IGeneralListener;
import obvelix.chinese.interfaces.ISpriteTouchListener;
import obvelix.chinese.logging.Mylog;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class CardFieldManager implements Scene.IOnSceneTouchListener, ISpriteTouchListener
{
	/**
	 * Card currently held by the finger, or null when nothing is selected; it survives between
	 * touch events until a release clears it.
	 */
	private CardSprite _selectedCard;
	private ArrayList<IGeneralListener> _zOrderChangedListeners; 
	private ArrayList<CardSet> _cardSets;
	/**
	 * Card layout given to setSerializationData; it stays null until then, which is what
	 * hasLoadedData reports.
	 */
	ArrayList<CardSetPair> _loadedData;
    private Measures _measures;
    /**
     * Collects the sprite touches reported during one event and picks one of them; it is cleared
     * at the end of every onSceneTouchEvent.
     */
    private TouchEventPrioritizer _touchPrioritizer;
    /**
     * Button pressed and still under the finger; set on press, and cleared on release inside or
     * when a move leaves it.
     */
    private ButtonSprite _buttonHolding;
    /**
     * Vertical drag distance in inches before a card leaves its set.
     */
    private static float TearLooseThresholdInches = 0;
    /**
     * Maps each registered Card to its sprite, so reset and loaded data can find sprites by card
     * value.
     */
    private HashMap<Card, CardSprite> _allCards;
    
    /**
     * Set by setupButtonListeners; enableDisableButtons dereferences these three, so it must not
     * run before that.
     */
    private ButtonSprite _commitButton;
    private ButtonSprite _resetButton;
    private ButtonSprite _upButton;
	
	public CardFieldManager(Measures measures)
	{
		_allCards = new HashMap<Card, CardSprite>();
        _cardSets = new ArrayList<CardSet>();
        _touchPrioritizer = new TouchEventPrioritizer();
		_zOrderChangedListeners = new ArrayList<IGeneralListener>();
        _measures = measures;
	}
	
	/**
	 * Used for buttons as well as cards: any NilzorSprite registered here reports its touches
	 * through onSpriteTouched.
	 */
	public void addCardTouchListener(NilzorSprite cardSprite)
	{
		cardSprite.addTouchListener(this);
	}
	
	/**
	 * Returns the manager's own list, so changes made by the caller affect the manager.
	 */
	public ArrayList<CardSet> getCardSets()
	{
		return _cardSets;
	}

	/**
	 * Expects onSpriteTouched to have queued this event's sprite touches before the scene listener
	 * runs. Always returns false, leaving the event unconsumed.
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent touchEvent) 
	{
        TouchEventPrioritizer.SpriteEventPair spriteEvent = this._touchPrioritizer.getSpriteToInvoke();
        if (spriteEvent != null)
        {
            // Exact class comparison: a subclass of CardSprite or ButtonSprite is routed to
            // neither handler.
            if (spriteEvent.Sprite.getClass().equals(CardSprite.class)) 
            {
                treatCardTouchEvent(spriteEvent);
            }
            else if (spriteEvent.Sprite.getClass().equals(ButtonSprite.class)) 
            {
                treatButtonTouchEvent(spriteEvent);
            }
        }
        
        int action = touchEvent.getAction();

        // unselecting
        if (action == TouchEvent.ACTION_UP)
        {
            unselectCard(touchEvent);
        }

        // moving or setting loose
        if (action == TouchEvent.ACTION_MOVE)
        {
            if (_selectedCard != null)
            {
                // A loose card tracks the finger; a card still in its set only checks whether the
                // drag has gone far enough to tear it loose.
                if (_selectedCard.isLoose())
                {
                    _selectedCard.moveToTouchPoint(touchEvent.getX(), touchEvent.getY());
                }
                else
                {
                    checkForTearLoose(touchEvent);
                }
            }
            if (_buttonHolding != null)
            {
                // no button was hit, or a different one than the one being held
                if (spriteEvent == null || spriteEvent.Sprite != _buttonHolding)
                {
                    _buttonHolding.releasedOutside();
                    _buttonHolding = null;
                }
            }
            
        }
        // Drops queued sprite touches so the next event starts with a fresh choice.
        _touchPrioritizer.clear();
		
		return false;
	}
	
	/**
	 * A press remembers the button as held, and a release over it fires releasedInside and forgets
	 * it; moves over a button only log.
	 */
	private void treatButtonTouchEvent(TouchEventPrioritizer.SpriteEventPair buttonEvent) 
    {
        MotionEvent motion = buttonEvent.TouchEvent.getMotionEvent();
        if (motion.getActionMasked() == MotionEvent.ACTION_DOWN) 
        {
            ((ButtonSprite)buttonEvent.Sprite).pressed();
            _buttonHolding = (ButtonSprite)buttonEvent.Sprite;
        }
        if (motion.getActionMasked() == MotionEvent.ACTION_UP)
        {
            ((ButtonSprite)buttonEvent.Sprite).releasedInside();
            _buttonHolding = null;
        }
        if (motion.getActionMasked() == MotionEvent.ACTION_MOVE) 
        {
            Mylog.w("yup, card move");
        }
    }

    /**
     * A press selects the card at the touch offset and a release unselects it. A move onto a card
     * picks that card up by its centre, unless the held card is this one or is already loose.
     */
    private void treatCardTouchEvent(TouchEventPrioritizer.SpriteEventPair cardEvent) 
    {
    	TouchEvent touchEvent = cardEvent.TouchEvent;
        MotionEvent motion = touchEvent.getMotionEvent();
        
        if (motion.getActionMasked() == MotionEvent.ACTION_MOVE)
        {
        	// Dragging a loose card across other cards must not swap the selection; otherwise a
        	// move that reaches a new card first unselects the old one.
        	boolean alreadyMovingThisOne = _selectedCard != null && (_selectedCard == cardEvent.Sprite || _selectedCard.isLoose());
        	if (!alreadyMovingThisOne)
        	{
        		unselectCard(cardEvent.TouchEvent);
                _selectedCard = (CardSprite)cardEvent.Sprite;
                _selectedCard.select();
        	}
        }

        //initial selection
        if (motion.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
        	selectCard(cardEvent);
        }

        //final unselect
        if (motion.getActionMasked() == MotionEvent.ACTION_UP)
        {
            unselectCard(touchEvent);
        }
	}
    
	/**
	 * Only the vertical offset from the initial touch spot counts. With TearLooseThresholdInches
	 * at 0, thresholdPixels is 0 for any dpi, so a vertical move of even one pixel tears the card
	 * loose.
	 */
	private void checkForTearLoose(TouchEvent touchEvent)
	{
		CardSet cardSet = _selectedCard.getContainingSet();
		float yDistance = _selectedCard.getYDistanceFromTouchSpot(touchEvent.getY());
        float thresholdPixels  = TearLooseThresholdInches * _measures.yDpi;
        if (yDistance > thresholdPixels)
        {
        	Log.d("", " TearLoose: " + _selectedCard);
            // Removing the card first lets a row-layout set slide the later cards left into the
            // gap before this card jumps to the finger.
            cardSet.removeCard(_selectedCard);
            _selectedCard.tearLooseTo(touchEvent.getX(), touchEvent.getY());
            onZIndexChanged();
        }
	}
	
	/**
	 * Drops the loose selected card into each non-full set whose drop zone contains the release
	 * point. If none does, the card returns to the set of class Hand, which must exist.
	 */
	private void checkForPopBack(TouchEvent touchEvent)
	{
		boolean popedTo = false; 
		for (CardSet cardSet : _cardSets)
		{
			if (!cardSet.isFull())
			{
				boolean inArea = cardSet.isInArea(touchEvent);
				
				if (inArea)
				{
					popBackCard(_selectedCard, cardSet, true);
					popedTo = true;
				}
			}
		}
		// If not over a pileset, pop back to hand
		if (!popedTo)
		{
			popBackCard(_selectedCard, getCardSet(CardSetClass.Hand), true);
		}
	}
	
	/**
	 * With add true, the card joins cardSet at the slot the set reports for it. With add false,
	 * the card is already a member and only animates to its slot. The position is read before
	 * adding because row-layout sets derive it from the current card count.
	 */
	private void popBackCard(CardSprite card, CardSet cardSet, boolean add)
	{
		PositionRotation posRot;
		posRot = cardSet.getPopBackPositionFor(card);
		if (add)
		{
			cardSet.addCardAt(card, posRot);
			card.setContainingSet(cardSet);
		}
		card.popBackTo(posRot);
		onZIndexChanged();
	}
	
	/**
	 * Stores the touch's offset inside the card so moveToTouchPoint can keep that spot under the
	 * finger.
	 */
	private void selectCard(TouchEventPrioritizer.SpriteEventPair cardEvent) 
	{
		_selectedCard = (CardSprite) cardEvent.Sprite;
		_selectedCard.select(cardEvent.LocalX, cardEvent.LocalY);
		onZIndexChanged();
	}
	
	/**
	 * With nothing selected this only clears the field. A loose card is resolved into a set on
	 * release, while a card still in its set just shrinks back.
	 */
	private void unselectCard(TouchEvent touchEvent) 
	{
		if (_selectedCard != null)
		{
			Log.d("d", "Unselect " + _selectedCard);
		    _selectedCard.unselect();
		    if (_selectedCard.isLoose())
		    {
		    	checkForPopBack(touchEvent);
		    }
		    onZIndexChanged();
		    enableDisableButtons();
		}
		_selectedCard = null;
	}
	
	/**
	 * Commit needs every non-hand set full; reset is offered only while some card is out of the
	 * hand; the up shortcut is offered until the layout is complete. Requires a Hand set.
	 */
	public void enableDisableButtons()
	{
		boolean allSetUp = areAllCardsSetUp();
		boolean allCardsInHand = getCardSet(CardSetClass.Hand).isFull();
		_commitButton.setEnabled(allSetUp);
		_resetButton.setEnabled(!allCardsInHand);
		_upButton.setEnabled(!allSetUp);
	}

    /**
     * Combines isFull over every set except Hand with a logical and; with no such sets the result
     * is true.
     */
    private boolean areAllCardsSetUp()
    {
        boolean rv = true;
        for (CardSet set : _cardSets)
        {
        	if (set.SetClass != CardSetClass.Hand)
        	{
        		rv &= set.isFull();
        	}
        }
		return rv;
	}

	private void onZIndexChanged()
	{
		for (IGeneralListener listener : _zOrderChangedListeners) 
		{
			listener.onEvent();
		}
	}

    /**
     * Called by sprites during touch dispatch; it only queues the touch, and the choice and
     * handling happen in onSceneTouchEvent.
     */
    public void onSpriteTouched(Sprite sprite, TouchEvent touchEvent, float cardLocalX, float cardLocalY) 
    {
        _touchPrioritizer.spriteTouch((NilzorSprite)sprite, touchEvent, cardLocalX, cardLocalY);
    }
	
	public void addZOrderChangedListener(IGeneralListener listener)
	{
		_zOrderChangedListeners.add(listener);
	}
	public void removeZOrderChangedListener(IGeneralListener listener)
	{
		_zOrderChangedListeners.remove(listener);
	}
	
	/**
	 * Registers touch reporting and maps the card to this sprite; a later sprite for an equal card
	 * replaces the earlier one in the map.
	 */
	public void addCard(CardSprite cardSprite)
	{
		addCardTouchListener(cardSprite);
		_allCards.put(cardSprite.getCard(), cardSprite);
	}

	public void addCardSet(CardSet cardSet) 
	{
		_cardSets.add(cardSet);
	}
	
	/**
	 * Returns the first set of that class in insertion order, or null when none was added.
	 */
	public CardSet getCardSet(CardSetClass setClass)
	{
		for (CardSet set : _cardSets)
		{
			if (set.SetClass == setClass)
			{
				return set;
			}
		}
		return null;
	}
	
	/**
	 * CardSet.clear empties only each card list, so fixed-position sets keep the slot remembered
	 * for each card and the cards return there. Every registered card, including those already in
	 * the hand, is re-added to the hand.
	 */
	private void resetClicked()
	{
		CardSet handSet = getCardSet(CardSetClass.Hand);
		
		for (CardSet cardSet : _cardSets)
		{
			cardSet.clear();
		}
		for (CardSprite card : _allCards.values())
		{
			popBackCard(card, handSet, true);
		}
		enableDisableButtons();
	}
	
	/**
	 * Deals cards from the front of the hand into each non-hand set in list order, at most five
	 * per set, and stops early when a set fills or the hand runs out. For example, a hand of 13
	 * with sets of capacity 5, 5 and 3 fills them in order. cardsInHand is the hand's own list, so
	 * remove(0) takes the card out of the hand.
	 */
	private void upClicked()
	{
		CardSet handSet = getCardSet(CardSetClass.Hand);
		CardSpriteList cardsInHand = handSet.getCardSprites();
		if (cardsInHand.size() == 0)
		{
			return;
		}
		for (CardSet cardSet : _cardSets)
		{
			if (cardSet.SetClass != CardSetClass.Hand) // back, middle, front
			{
				for (int i = 0; i < 5; i++)
				{
					if (cardSet.isFull() || cardsInHand.size() == 0)
					{
						break;
					}
					CardSprite card = cardsInHand.get(0);
					popBackCard(card, cardSet, true);
					cardsInHand.remove(0);
				}
			}
		}
		enableDisableButtons();
	}

	/**
	 * Each press alternates the hand's sort order, then slides every hand card to the position the
	 * set now reports for it, without re-adding it.
	 */
	private void sortClicked()
	{
		CardSet handSet = getCardSet(CardSetClass.Hand);
		handSet.sortByNextMethod();
		for (CardSprite card : handSet.getCardSprites())
		{
			popBackCard(card, handSet, false);
		}
		
	}
	
	/**
	 * The manager receives touches from every button, but only reset, sort and up get click
	 * actions here; commit is only stored and starts disabled.
	 */
	public void setupButtonListeners(List<ButtonSprite> allButtons, ButtonSprite commitButton, ButtonSprite resetButton, ButtonSprite sortButton, ButtonSprite upButton)
	{
		for (ButtonSprite button : allButtons)
		{
			this.addCardTouchListener(button);
		}
		
		resetButton.addClickListener(new IClickListener() 
		{ 
			public void onClick(ButtonSprite sender)
			{
				CardFieldManager.this.resetClicked();
			}
		});
		sortButton.addClickListener(new IClickListener() 
		{ 
			public void onClick(ButtonSprite sender)
			{
				CardFieldManager.this.sortClicked();
			}
		});
		upButton.addClickListener(new IClickListener() 
		{ 
			public void onClick(ButtonSprite sender)
			{
				CardFieldManager.this.upClicked();
			}
		});
		_commitButton = commitButton;
		_resetButton = resetButton;
		_upButton = upButton;
		_commitButton.setEnabled(false);
	}
	

	/**
	 * Builds the game hand from the Front, Middle and Back sets; the Hand set has no case and is
	 * skipped. Card arrays follow each set's list order, and a class missing from the sets leaves
	 * its field as constructed.
	 */
	public ChineseHand getChineseHand()
	{
		ChineseHand rv = new ChineseHand();
		for (CardSet cardSet : _cardSets)
		{
			Card[] cards = cardSet.getCardSprites().getCards();

			switch (cardSet.SetClass) 
			{
				case Front:
					rv.Front = new TripletHand(cards);
					break;

				case Middle:
					rv.Middle = new Hand(cards);
					break;
				
				case Back:
					rv.Back = new Hand(cards);
					break;
			}
		}
		return rv;
	}
	

	/**
	 * Produces one pair per set, Hand included, each holding the set's cards in list order;
	 * initLoadedData reads back the same shape.
	 */
	public ArrayList<CardSetPair> getSerializationData()
	{
		ArrayList<CardSetPair> rv = new ArrayList<CardSetPair>();
		for (CardSet cardSet : _cardSets)
		{
			Card[] cards = cardSet.getCardSprites().getCards();
			rv.add(new CardSetPair(cardSet.SetClass, cards));
		}
		return rv;
	}
	
	/**
	 * Casts without checking element types; a value that is not an ArrayList throws
	 * ClassCastException here.
	 */
	public void setSerializationData(Object data)
	{
		_loadedData = (ArrayList<CardSetPair>)data;
	}

	public boolean hasLoadedData() 
	{
		return _loadedData != null;
	}

	public ArrayList<CardSetPair> getLoadedData()
	{
		return _loadedData;
	}

	/**
	 * Needs setSerializationData first, every listed card registered through addCard (the lookup
	 * uses the Card's hash and equality), and every listed class added as a set. Cards are placed
	 * in array order, so a row-layout set lays them out left to right.
	 */
	public void initLoadedData()
	{
		if (_loadedData == null)
		{
			throw new IllegalStateException("Loaded data is null");
		}
		
		for (CardSetPair setPair : _loadedData)
		{
			CardSet set = getCardSet(setPair.Class);
			for (int i = 0; i < setPair.Cards.length; i++)
			{
				Card card = setPair.Cards[i];
				CardSprite sprite = _allCards.get(card);
				popBackCard(sprite, set, true);
			}
		}
	}
}
