/*
 * Holds one round of a game: the players' hands and, once it is built, the pairwise results in
 * Play. initPlay pairs every hand with every other hand in both directions. calculateAllScores
 * rebuilds Play and asks each player's hand for its points against the opponent's hand. getPlayFor
 * needs Play to exist. removeHandReferencesFromPlay clears the hand links in each pair, and
 * setHandReferencesFromHands restores them by looking up Hands by player id.
 */
package obvelix.chinese.engine.entities;

import java.io.Serializable;
import java.util.ArrayList;

import obvelix.chinese.meta.PlayerList;

public class GameRound implements Serializable {

	private static final long serialVersionUID = 1L;

	public Long GameId;
	public int RoundNo;
	public int CurrentRoundNoServer;
	public int PlayerCount;
	public ArrayList<Long> PlayerIdsCommitted;
	public PlayerList Players;

	public ChineseHandList Hands;

	// Contains two HandPointsPair for each HandPair,
	// if 3 players there will be 3 HandPair, 6 points
	// if 4 players there will be 6 HandPair, 12 points
	public ArrayList<HandPointsPair> Play;

	public GameRound() {
		this.Hands = new ChineseHandList();
	}

	public GameRound(int roundNo) {
		this();
		RoundNo = roundNo;
	}

	public GameRound(Long gameId, int playerCount) {
		GameId = gameId;
		Hands = new ChineseHandList();
		PlayerCount = playerCount;
	}

	/**
	 * this(hands) first sets PlayerCount from the hand count, and the explicit playerCount then
	 * overwrites it.
	 */
	public GameRound(ChineseHandList hands, Long gameId, int roundNo, int playerCount) {
		this(hands);
		PlayerCount = playerCount;
		RoundNo = roundNo;
		GameId = gameId;
	}

	public GameRound(ChineseHandList hands) {
		PlayerCount = hands.size();
		this.Hands = new ChineseHandList(hands);
	}

	public void removeHandReferencesFromPlay() {
		if (Play != null) {
			for (HandPointsPair hpp : Play) {
				hpp.PlayerHand = null;
				hpp.OpponentHand = null;
			}
		}
	}

	public ChineseHand getHandFor(Long playerId) {
		return Hands.getFor(playerId);
	}

	public HandPointsPair getPlayFor(Long playerId, Long opponentPlayerId) {
		if (Play == null) {
			throw new IllegalStateException("Play is not initialized. please call initPlay() first");
		}
		HandPointsPair retval = null;
		for (int i = 0; i < Play.size(); i++) {
			HandPointsPair p = Play.get(i);
			if (playerId.equals(p.PlayerId) && opponentPlayerId.equals(p.OpponentId)) {
				retval = p;
				break;
			}
		}
		return retval;
	}

	/**
	 * Sums Total over every pair where this player is on the player side, which gives their
	 * results against each opponent; with no Play or a null id the total is 0.
	 */
	public int getTotalPointsFor(Long playerId) {
		int retval = 0;
		if (Play != null && playerId != null) {
			for (HandPointsPair hpp : Play) {
				if (playerId.equals(hpp.PlayerId)) {
					retval += hpp.Points.Total;
				}
			}
		}
		return retval;
	}

	public void setHandReferencesFromHands() {
		if (Play != null) {
			for (HandPointsPair hpp : Play) {
				hpp.PlayerHand = Hands.getFor(hpp.PlayerId);
				hpp.OpponentHand = Hands.getFor(hpp.OpponentId);
			}
		}
	}

	/**
	 * With n hands this makes n*(n-1) ordered pairs, so 3 hands give 6 pairs. GameId is taken from
	 * the first hand when the round has none.
	 */
	public void initPlay() {
		Play = new ArrayList<HandPointsPair>();
		for (int i = 0; i < Hands.size(); i++) {
			ChineseHand h1 = Hands.get(i);
			for (int j = 0; j < Hands.size(); j++) {
				if (i != j) {
					ChineseHand h2 = Hands.get(j);
					if (GameId == null) {
						GameId = h1.GameId;
					}
					HandPointsPair pair = new HandPointsPair();
					pair.PlayerId = h1.PlayerId;
					pair.OpponentId = h2.PlayerId;
					pair.PlayerHand = h1;
					pair.OpponentHand = h2;
					pair.PlayerHandId = h1.Id;
					pair.OpponentHandId = h2.Id;
					Play.add(pair);
				}
			}
		}
	}

	/**
	 * Any existing Play is discarded, so points from earlier calls are recomputed rather than
	 * kept.
	 */
	public void calculateAllScores() {
		this.initPlay();
		for (HandPointsPair p : Play) {
			p.Points = p.PlayerHand.calculatePointsAgainst(p.OpponentHand);
		}
	}

	@Override
	public String toString() {
		return "GameId: " + GameId + ", RoundNo: " + RoundNo + "s" + this.CurrentRoundNoServer;
	}


	public String toSummaryString() {
		String retval = "Round " + RoundNo + ": ";
		if (Hands != null) {
			for (ChineseHand ch : Hands) {
				retval += "P" + ch.PlayerId + " RS" + ch.RoundScore + " GS" + ch.GameScore + ", ";
			}
		}
		return retval;
	}
}
