/*
 * Per-game client bookkeeping: the round the client believes it is in, and an unread chat count.
 */
package obvelix.chinese.business.entities;

import obvelix.chinese.meta.Game;

public class GameClientMeta {
	
	public int MyCurrentRound;
	
	public int UnreadChatMessageCount;
	
	public GameClientMeta() {
	}
	
	public GameClientMeta(Game game) {
		this.MyCurrentRound = game.CurrentRoundNo;
	}
	
	/**
	 * A MyCurrentRound of 0 counts as unset, so any incoming round matches.
	 */
	public boolean isSameRoundAsClient(Game game) {
		return this.MyCurrentRound == 0
				|| game.CurrentRoundNo <= this.MyCurrentRound;
	}
	
	public void incMyCurrentRound(int prevRoundNo) {
		if(prevRoundNo >= this.MyCurrentRound) {
			this.MyCurrentRound = prevRoundNo + 1;
		}
	}
	
}
