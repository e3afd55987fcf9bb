/*
 * Carries the cards one player was dealt for one round of a game, with a flag for whether they
 * were already played. toString formats it for logs and prints "[null]" when Cards is unset.
 */
package obvelix.chinese.engine.entities;

import com.syrano.lang.StringUtil;

import java.io.Serializable;

public class CardPackage implements Serializable
{
	private static final long serialVersionUID = 1L;
	public Long GameId;
	public boolean IsAlreadyPlayed;
	public Long PlayerId;
	public int RoundNo;
	public Card[] Cards;
	
	
	@Override
	public String toString()
	{
		String cardsStr = "[null]";
		if (Cards != null)
		{
			cardsStr = StringUtil.join(Cards, ",");
		}
		return "Game : " + GameId + ", PlayerId: " + PlayerId + ", RoundNo: " + RoundNo + 
				", AlreadyPlayed: " + IsAlreadyPlayed + ", Cards: "+ cardsStr;
	}
}
