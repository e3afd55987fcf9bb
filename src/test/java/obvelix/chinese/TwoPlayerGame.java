package obvelix.chinese;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import obvelix.chinese.business.entities.ClientGameState;
import obvelix.chinese.comm.builders.GameBuilder;
import obvelix.chinese.engine.entities.Card;
import obvelix.chinese.engine.entities.CardPackage;
import obvelix.chinese.engine.entities.ChineseHand;
import obvelix.chinese.engine.entities.GameList;
import obvelix.chinese.engine.entities.Hand;
import obvelix.chinese.engine.entities.TripletHand;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.Player;

/** A started two-player game on the game server stand-in, set up and played through the app's Backend. */
public final class TwoPlayerGame {
    public final Player Host, Guest;
    public final Long Id;

    /** Host creates a hosted game of the given round count, the guest joins by its code, the host starts it. */
    public TwoPlayerGame(int finishRoundNo) {
        // Each game starts from a fresh install with its own newly signed-up players.
        TestEnv.freshInstall();
        Host = TestEnv.signUp("host");
        // The join code is built from the host's unique nick, so codes do not clash on the shared
        // server.
        Game game = new GameBuilder().createStandardChineseGame("code-" + Host.Nick);
        game.Parameters.TargetPlayerCount = 2;
        game.Parameters.FinishRoundNo = finishRoundNo;
        Id = TestEnv.<Game>call(cb -> Container.Backend.createGame(game, cb)).Id;
        Guest = TestEnv.signUp("guest");
        TestEnv.call(cb -> Container.Backend.joinHostedGame(Guest.Id, game.JoinCode, cb));
        // The guest was signed in last, and starting is done as the host.
        TestEnv.become(Host);
        TestEnv.call(cb -> Container.Backend.startGame(Id, cb));
    }


    /** The player's device: signed in, with the games the overview loads (GET game/my). Returns this game. */
    public Game view(Player player) {
        TestEnv.become(player);
        // A new ClientGameState drops whatever another player's view loaded.
        Container.GameState = new ClientGameState();
        Container.GameState.update(TestEnv.<GameList>call(cb -> Container.Backend.getMyGames(player.Id, cb)));
        return Container.GameState.Games.getGame(Id);
    }

    /** The player's 13 dealt cards of the round (GET deal/package). */
    public Card[] dealt(Player player, int roundNo) {
        TestEnv.become(player);
        return TestEnv.<CardPackage>call(cb -> Container.Backend.getDealtCardsForPlayer(Id, roundNo, player.Id, cb)).Cards;
    }

    /** Commits the player's dealt cards through Backend.postHand: a fouled hand, or a fair one without bonus. */
    public ChineseHand post(Player player, int roundNo, boolean fouled) {
        List<Card> cards = new ArrayList<>(Arrays.asList(dealt(player, roundNo)));
        // A fixed seed picks the same arrangement on every run for the same dealt cards.
        Random random = new Random(13);
        ChineseHand hand;
        do {
            Collections.shuffle(cards, random);
            hand = new ChineseHand(new Hand(cards.subList(0, 5).toArray(new Card[5])),
                    new Hand(cards.subList(5, 10).toArray(new Card[5])), new TripletHand(cards.subList(10, 13).toArray(new Card[3])));
        } while (hand.isFaulted() != fouled || hand.calculateBonusPoints().getTotalAsPointSet().BonusFor != 0);
        hand.GameId = Id;
        hand.RoundNo = roundNo;
        hand.PlayerId = player.Id;
        // An effectively final copy for the lambda, because hand is reassigned in the loop.
        ChineseHand posted = hand;
        return TestEnv.call(cb -> Container.Backend.postHand(posted, cb));
    }
}
