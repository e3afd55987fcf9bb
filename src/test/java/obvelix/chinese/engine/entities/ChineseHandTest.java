package obvelix.chinese.engine.entities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import obvelix.chinese.AppTestRunner;

/** The rules the scores rest on: hand ranking, fouls, scoops and bonuses. */
@RunWith(AppTestRunner.class)
public class ChineseHandTest {

    /**
     * Rows are given back, middle, front. Here the back row has two pair, the middle a pair of
     * queens, and the front 7-8-9 high.
     */
    private final ChineseHand _plain = new ChineseHand("AcAdKsKh2c", "QcQd3s4h5c", "7c8d9s");
    /**
     * Back and middle are swapped: the middle two pair beats the back pair, which is a foul.
     */
    private final ChineseHand _fouled = new ChineseHand("QcQd3s4h5c", "AcAdKsKh2c", "7c8d9s");

    @Test
    public void handsRankByCategoryThenByRanks() {
        assertTrue(beats("2h5h7h9hJh", "8c9dTsJhQc")); // flush over straight
        assertEquals(HandRank.Straight, new Hand("Ah2c3d4s5h").getHandRank()); // A-2-3-4-5 is a straight,
        assertTrue(beats("2c3d4s5h6h", "Ah2c3d4s5h")); // the lowest one
        assertTrue(beats("Ah2c3d4s5h", "KcKdKs2h3h"));
        assertTrue(beats("TcJdQsKhAh", "9cTdJsQhKd")); // ace-high straight over king-high
        assertTrue(beats("9c9d2s3h4h", "8c8dAsKhQh")); // pairs by their rank,
        assertTrue(beats("8c8dAsKh3h", "8h8sAcQd4c")); // then by kickers
        assertTrue(beats("3c3d3h4s4d", "2c2d2hAsAd")); // full house by its three
        assertTrue(beats("2c2d2h", "AcAdKh")); // three cards: trips over a pair,
        assertTrue(beats("QcQd2s", "JcJdAh")); // pairs by their rank
    }

    @Test
    public void rowsMustNotWeakenFromBackToFront() {
        assertFalse(_plain.isFaulted());
        assertTrue(_fouled.isFaulted()); // middle over back
        // Front QQA against middle QQ543: the front wins on its kicker, so the hand is fouled.
        assertTrue(new ChineseHand("AcAdKsKh2c", "QcQd3s4h5c", "QhQsAd").isFaulted()); // same pair in front, higher kicker
        assertFalse(new ChineseHand("AcAdKsKh2c", "QcQd3s4h5c", "QhQs2d").isFaulted());
    }

    @Test
    public void bonusesByRowAndRank() {
        // back: ace-high straight flush 6, king-high 4, four of a kind 2; middle: straight flush 6, four 4, house 2;
        // front: three of a kind 6
        ChineseHand[] hands = { new ChineseHand("ThJhQhKhAh", "5c6c7c8c9c", "2s2d2c"),
                new ChineseHand("9sTsJsQsKs", "4c4d4h4s2d", "3s3d5c"), new ChineseHand("AcAdAhAs2d", "3c3h3s7c7d", "8h9hJd") };
        // Bonuses listed back, middle, front for each hand. Four aces and a full house give 2
        // each, and a front without trips gives 0.
        int[][] backMiddleFront = { { 6, 6, 6 }, { 4, 4, 0 }, { 2, 2, 0 } };
        for (int i = 0; i < 3; i++) {
            DuelPoints p = hands[i].calculateBonusPoints();
            assertArrayEquals(backMiddleFront[i], new int[] { p.Back.BonusFor, p.Middle.BonusFor, p.Front.BonusFor });
        }
    }

    @Test
    public void duelPointsScoopFoulAndBonusAgainst() {
        ChineseHand strong = new ChineseHand("9sTsJsQsKs", "4c4d4h4s2d", "3s3d5c");
        ChineseHand weaker = new ChineseHand("AcAdAhAs2d", "3c3h3s7c7d", "8h9hJd");
        DuelPoints won = strong.calculatePointsAgainst(weaker);
        assertTrue(won.IsScoop);
        // The strong hand wins all three rows. Its bonuses are 4+4+0 = 8 and the opponent's are
        // 2+2+0 = 4, so 6+8-4 = 10.
        assertEquals(6 + 8 - 4, won.Total); // a scoop is 6, plus own bonus, minus the opponent's
        assertEquals(-10, weaker.calculatePointsAgainst(strong).Total);

        DuelPoints foul = _fouled.calculatePointsAgainst(_plain);
        assertTrue(foul.IsFaulted && foul.IsScooped);
        // A fouled hand loses a flat 6 against a hand with no bonuses.
        assertEquals(-6, foul.Total);
        assertEquals(6, _plain.calculatePointsAgainst(_fouled).Total);
        // Two fouled hands cancel out.
        assertEquals(0, _fouled.calculatePointsAgainst(_fouled).Total);
        // a fouled hand earns none of its bonuses (straight flush and trips here)
        assertEquals(-6, new ChineseHand("2c2d2s3c3d", "ThJhQhKhAh", "5s5d5c").calculatePointsAgainst(_plain).Total);
        // two rows of three won: +1, no scoop
        DuelPoints mixed = _plain.calculatePointsAgainst(new ChineseHand("3c3d3h4s9d", "JcJd6s7h8c", "2d3s4c"));
        assertFalse(mixed.IsScoop);
        // The opponent's trips win the back row, and the plain hand wins the middle and front.
        // That nets 2-1 = +1, and trips in the back earn no bonus.
        assertEquals(1, mixed.Total);
    }

    @Test
    public void roundTotalsAddEachPlayersDuels() {
        ChineseHandList hands = new ChineseHandList();
        ChineseHand[] played = { new ChineseHand("9sTsJsQsKs", "4c4d4h4s2d", "3s3d5c"), _plain, _fouled };
        for (int i = 0; i < 3; i++) {
            played[i].PlayerId = i + 1L;
            hands.add(played[i]);
        }
        GameRound round = new GameRound(hands, 7L, 1, 3);
        round.calculateAllScores();
        // Each of the 3 players is scored against each of the other 2: 3 x 2 = 6 duels.
        assertEquals(6, round.Play.size());
        // Player 1 scoops both opponents at 6+8 each, with no bonus against.
        assertEquals(14 + 14, round.getTotalPointsFor(1L));
        assertEquals(-14 + 6, round.getTotalPointsFor(2L));
        // Player 3 fouled: a scoop of 6+8 against it, and a flat 6 against the plain hand.
        assertEquals(-14 - 6, round.getTotalPointsFor(3L));
    }

    private static boolean beats(String a, String b) {
        // A six-character string is three cards, so it is compared as a front-row hand.
        Hand x = a.length() == 6 ? new TripletHand(a) : new Hand(a), y = b.length() == 6 ? new TripletHand(b) : new Hand(b);
        // Checks both directions, so an asymmetric compareTo fails too.
        return x.compareTo(y) > 0 && y.compareTo(x) < 0;
    }
}
