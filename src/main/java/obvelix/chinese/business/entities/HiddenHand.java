/*
 * A ChineseHand for an opponent's unseen cards: the front, middle and back rows are filled with 3,
 * 5 and 5 slots that all refer to a single FaceDownCard instance.
 */
package obvelix.chinese.business.entities;

import obvelix.chinese.engine.entities.Card;
import obvelix.chinese.engine.entities.ChineseHand;
import obvelix.chinese.engine.entities.Hand;
import obvelix.chinese.engine.entities.TripletHand;

public class HiddenHand extends ChineseHand
{
	private static final long serialVersionUID = 1L;

	public HiddenHand()
	{
		FaceDownCard faceDownCard = new FaceDownCard();
		Card[] threeCards = new Card[3];
		Card[] fiveCards = new Card[5];
		int i;
		
		for (i = 0; i < 3; i++)
			threeCards[i] = faceDownCard;
		
		for (i = 0; i < 5; i++)
			fiveCards[i] = faceDownCard;
		
		Front = new TripletHand(threeCards, true);
		Middle = new Hand(fiveCards, true);
		// Middle and Back are built from the same fiveCards array.
		Back = new Hand(fiveCards, true);
	}
}
