/*
 * A three-card hand that reuses Hand's storage, getters and compareTo but overrides initRank. Its
 * initRank can produce only high card, pair and three of a kind, using Hand's category numbers.
 * The size of 3 makes isComplete and the constructors' scoring apply to three cards.
 */
package obvelix.chinese.engine.entities;

public class TripletHand extends Hand {
	public TripletHand() {
		this._fullHandSize = 3;
	}
	/**
	 * super runs while _fullHandSize is still 5, so Hand's constructor does not score three cards.
	 * The size is set and the length checked before scoring here.
	 */
	public TripletHand(String threeCards) {
		super(threeCards);
		this._fullHandSize = 3;
		if(threeCards.length() != 3*2)
			throw new IllegalArgumentException("Must supply three cards as input string. Is:[" + threeCards + "]");
		initRank();
	}
	
	public TripletHand(Card[] _cards){
		this(_cards, false);
	}
	
	
	public TripletHand(Card[] _cards, boolean skipInitRank) {
		// As with the string constructor, Hand sees size 5, so three cards are scored only below.
		super(_cards);
		this._fullHandSize = 3;
		if(_cards.length == _fullHandSize  && !skipInitRank)
			initRank();
	}
	
	@Override
	public void initRank(){
		_value = new int[6]; 
		int[] ranks = new int[13];
		int[] orderedRanks = new int[3];
				
		int sameCards = 1;
		int sameCards2 = 1;
		int largeGroupRank = 0;
		int index = 0;

		for(int x = 0; x <= 12; x++){
			ranks[x] = 0;
		}
		for(int x = 0; x <= 2; x++){
		    short cardRank = (short)(_cards[x].getRank() - 2);
		    ranks[cardRank]++;
		}

		// Only the largest group's rank is kept; with three cards, sameCards2 stays at 1.
		for(int x = 12; x >= 0; x--){
			if(ranks[x] > sameCards){
				if(sameCards != 1){
					sameCards2 = sameCards;
				}
				sameCards = ranks[x];
				largeGroupRank = x;
			}else if(ranks[x] > sameCards2){
				sameCards2 = ranks[x];
			}
		}
		
		for(int x = 12; x >= 0; x--){
			if(ranks[x] == 1){
				orderedRanks[index] = x;
				index++;
			}
		}

		for(int x = 0; x <= 3; x++){
			_value[x] = 0;
		}

		// high card
		if(sameCards == 1){
			_value[0] = 1;
			_value[1] = orderedRanks[0];
			_value[2] = orderedRanks[1];
			_value[3] = orderedRanks[2];
		}
		// A pair stores its rank and the single kicker, so Q Q 5 gives [2,10,3,0,0,0].
		if(sameCards == 2 && sameCards2 == 1){
			_value[0] = 2;
			_value[1] = largeGroupRank;
			_value[2] = orderedRanks[0];
		}
		// three of a kind
		if(sameCards == 3 && sameCards2 != 2){
			_value[0] = 4;
			_value[1] = largeGroupRank;
		}
	}
}
