/*
 * A list of ChineseHand with lookups by player id. getFor returns the first hand whose PlayerId
 * equals the argument. removeAllButFor builds on getFor to keep only that hand, or none at all.
 */
package obvelix.chinese.engine.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ChineseHandList extends ArrayList<ChineseHand> implements Serializable
{
	private static final long serialVersionUID = 1L;

	public ChineseHandList(ArrayList<ChineseHand> hands)
	{
		this.addAll(hands);
	}
	
	public ChineseHandList() {}

	public ChineseHand getFor(Long playerId)
	{
		for (ChineseHand hand : this)
		{
			if (playerId.equals(hand.PlayerId))
				return hand;
		}
		return null;
	}

	/**
	 * If no hand matches, the list ends up empty. Duplicate hands for the player after the first
	 * one are dropped.
	 */
	public void removeAllButFor(Long playerId)
	{
		ChineseHand toKeep = getFor(playerId);
		this.clear();
		if (toKeep != null)
			this.add(toKeep);
	}

	/**
	 * Ids come out in list order and may include nulls or repeats.
	 */
	public ArrayList<Long> getPlayerIds()
	{
		ArrayList<Long> list = new ArrayList<Long>();
		for (ChineseHand hand : this)
		{
			list.add(hand.PlayerId);
		}
		return list;
	}
}
