/*
 * Models a poker hand of cards that are either parsed from two-character codes or drawn from a
 * Deck. It scores the hand into a six-int array: slot 0 holds the category (1 to 9) and the later
 * slots hold tie-break ranks. Constructors score only a full-size hand. getHandRank,
 * getHandRankString and compareTo compute the score when it is still null. compareTo reads the
 * array left to right, so the category outranks every kicker.
 */
package obvelix.chinese.engine.entities;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

@Embeddable
public class Hand implements Serializable{
	
	private static final long serialVersionUID = 1L;
	@JsonIgnore
	protected int[] _value;
	/**
	 * Size at which the constructors score automatically and at which isComplete returns true;
	 * TripletHand sets it to 3.
	 */
	protected int _fullHandSize = 5;

	protected Card[] _cards;

	public Hand() {}
	
	public Hand(String cards){
		// Each card takes two characters, so a ten-character string gives five cards and is scored
		// at once; a trailing odd character is dropped by the integer division.
		int cardCount = cards.length()/2;
		_cards = new Card[cardCount];
		for (int i = 0; i < cardCount; i++) {
		    _cards[i] = new Card(cards.substring(i*2,i*2 + 2));
		}		
		if(cardCount == _fullHandSize){
			initRank();
		}
	}
	
	/**
	 * Stores the array reference itself; with skipInitRank the score stays null until a getter or
	 * compareTo computes it.
	 */
	public Hand(Card[] cards,boolean skipInitRank){
		_cards = cards;
		if(_cards.length == _fullHandSize && !skipInitRank)
			initRank();
	}
	public Hand(Card[] cards){
		this(cards,false);
	}
	
	/**
	 * Replaces the cards with _fullHandSize draws but does not call initRank.
	 */
	public  void fillHand(Deck deck) {
		_cards = new Card[_fullHandSize];
		for (short i=0; i < _fullHandSize; i++){
			_cards[i] = deck.draw();
		}
		
	}

	@Transient
	@JsonIgnore
	public HandRank getHandRank(){
		 if(_value == null) initRank();
		 // Slot 0 holds 1 to 9, which getRankFromInt maps to the matching constant.
		 return HandRank.getRankFromInt(_value[0]);
	}

	public void display() {
		String val = "                " + this.toString();
		System.out.println(val);
		
	}
	
	@Transient
	@JsonIgnore
	public String getHandRankString(){
		if(_value == null) initRank();
		String s;
		// Cases follow the category numbers initRank writes, and the rank arguments are the
		// zero-based ranks it stores (0 for a two, 12 for an ace).
		switch (_value[0]) {
		    case 1 : 
                s = "high card";
                break;
		    case 2 : 
                s = "pair of " + Card.rankAsString(_value[1]) + "'s";
                break;
		    case 3 : 
                s = "two pair " + Card.rankAsString(_value[1]) + " " + Card.rankAsString(_value[2]);
                break;
		    case 4 : 
                s = "three of a kind " + Card.rankAsString(_value[1]) + "'s";
                break;
		    case 5 : 
                s = Card.rankAsString(_value[1]) + " high straight";
                break; 
		    case 6 : 
                s = "flush";
                break;
		    case 7 : 
                s = "full house " + Card.rankAsString(_value[1]) + " over " + Card.rankAsString(_value[2]);
                break;
		    case 8 : 
                s = "four of a kind " + Card.rankAsString(_value[1]);
                break;
		    case 9 : 
                s = "straight flush " + Card.rankAsString(_value[1]) + " high";
                break;
		    default : 
                s = "error in Hand.display: _value[0] contains invalid _value";
		}
		return s;
	}

	@Override
	public String toString() {
		String s = "";
		
		for(int i=0; i < _cards.length; i++){
			s = s + _cards[i].toString();
		}

		return s;
	}
		
	/**
	 * The first differing slot decides. For example, two pair kings and fives [3,11,3,...] beats
	 * kings and fours [3,11,2,...] at slot 2.
	 */
	public int compareTo(Hand that){
		// return -1 if this is worse than that
		// return 0 if they are equal
		// return 1 if this is better than that 
		if(_value == null) initRank();
		// Scores the other hand as well, so a call can fill _value on both objects.
		if(that._value == null) that.initRank();
		
		int i = 0;
		for(int j = 0; j < 6; j++){
			if(_value[j] > that._value[j]){
				i = 1;
				break;
			}
			else if(_value[j] < that._value[j]){
				i = -1;
				break;
			}
		}

		return i;
	}

	public boolean hasAce(){
		boolean found = false;
		for(Card card : this._cards){
			// The ace is rank 14 here; initRank shifts ranks down by 2.
			if (card.getRank() == 14) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Expects at least five cards with ranks 2 to 14. The ranks become indices 0 to 12 in a count
	 * table, and the group sizes, kickers, flush and straight are read from that table.
	 */
	public void initRank(){
		_value = new int[6];
		int[] ranks = new int[13];
		int[] orderedRanks = new int[5];
		
		// assume we have a flush that will be disproved by flaw
		boolean flush = true;
		boolean straight = false;
		int sameCards = 1;
		int sameCards2 = 1;
		int largeGroupRank = 0;
		int smallGroupRank = 0;
		int index = 0;

		for(int x = 0; x <= 12; x++){
			ranks[x] = 0;
		}

		for(int x = 0; x <= 4; x++){
		    short cardRank = (short)(_cards[x].getRank() - 2);
		    ranks[cardRank]++;
		}

		// Loop designed to test for flush
		for (int x=0; x < 4; x++) {
			if (_cards[x].getSuitVal() != _cards[x+1].getSuitVal()) {
				// Assumed flush disproved
                flush = false;					
			}
		}

        // Scans from ace down. The biggest group goes in sameCards/largeGroupRank and the second
        // in sameCards2/smallGroupRank, and a larger group pushes the earlier one into second
        // place. For 9 9 9 4 4 this gives sameCards 3 at index 7 and sameCards2 2 at index 2.
        for(int x = 12; x >= 0; x--){
			if(ranks[x] > sameCards){
				if(sameCards != 1){
					sameCards2 = sameCards;
					smallGroupRank = largeGroupRank;
				}
				sameCards = ranks[x];
				largeGroupRank = x;
			}else if(ranks[x] > sameCards2){
				sameCards2 = ranks[x];
				smallGroupRank = x;
			}
		}
		
		//put non group cards in this order

		for(int x = 12; x >= 0; x--){
			if(ranks[x] == 1){
				orderedRanks[index] = x;
				index++;
			}
		}

		// set straight if only one of each rank and no pairs
		for(int x = 0; x <= 8; x++){
			if(ranks[x] == 1 && ranks[x+1] == 1 && ranks[x+2] == 1 && ranks[x+3] == 1 && ranks[x+4] == 1){
				straight = true;
				break;
			}
		}

		// detect ace,rank1,rank2,rank3,rank4 straights
		if(ranks[12] == 1 && ranks[0] == 1 && ranks[1] == 1 && ranks[2] == 1 && ranks[3] == 1){
			straight = true;
			for (int i=0; i <= 3; i++) {
			    orderedRanks[i] = orderedRanks[i + 1];
			}
			//set ace as lowest rank
			orderedRanks[4] = -1;
		}

		for(int x = 0; x <= 5; x++){
			_value[x] = 0;
		}

		// high card
		if(sameCards == 1){
			_value[0] = 1;
			_value[1] = orderedRanks[0];
			_value[2] = orderedRanks[1];
			_value[3] = orderedRanks[2];
			_value[4] = orderedRanks[3];
			_value[5] = orderedRanks[4];
		}
		// A pair stores its rank, then the three kickers.
		if(sameCards == 2 && sameCards2 == 1){
			_value[0] = 2;
			_value[1] = largeGroupRank;
			_value[2] = orderedRanks[0];
			_value[3] = orderedRanks[1];
			_value[4] = orderedRanks[2];
		}
		// two pair
		if(sameCards == 2 && sameCards2 == 2){
			_value[0] = 3;
			_value[1] = largeGroupRank > smallGroupRank ? largeGroupRank : smallGroupRank;
			_value[2] = largeGroupRank < smallGroupRank ? largeGroupRank : smallGroupRank;
			_value[3] = orderedRanks[0];
		}
		// three of a kind
		if(sameCards == 3 && sameCards2 != 2){
			_value[0] = 4;
			_value[1] = largeGroupRank;
			_value[2] = orderedRanks[0];
			_value[3] = orderedRanks[1];
		}
		// straight (not flush)
		if(straight && !flush){
			_value[0] = 5;
		}
		// flush (not straight)
		if(flush && !straight){
			_value[0] = 6;
			_value[1] = orderedRanks[0];
			_value[2] = orderedRanks[1];
			_value[3] = orderedRanks[2];
			_value[4] = orderedRanks[3];
			_value[5] = orderedRanks[4];
		}
		// full house
		if(sameCards == 3 && sameCards2 == 2){
			_value[0] = 7;
			_value[1] = largeGroupRank;
			_value[2] = smallGroupRank;
		}
		// four of a kind
		if(sameCards == 4){
			_value[0] = 8;
			_value[1] = largeGroupRank;
			_value[2] = orderedRanks[0];
		}
		// straight flush
		if(straight && flush){
			_value[0] = 9;
		}
		
	}
	@JsonProperty
	public Card[] getCards() {
		return _cards;
	}
	@JsonProperty
	public void setCards(Card[] cards) {
		this._cards = cards;
	}
	
	/* helper method to get card count*/
	@Transient
	@JsonIgnore
	public int getCardCount() {
		// Returns 0 when no cards have been set.
		return _cards == null ? 0 : _cards.length;
	}
	@Transient
	@JsonIgnore
	public boolean isComplete(){
		return getCardCount() == _fullHandSize;
	}


}
