/*
 * Message object that carries an updated game to subscribers.
 */
package obvelix.chinese.pubsub.messages;

import obvelix.chinese.meta.Game;

public class GameUpdatedMessage {
    public Game Game;

    public GameUpdatedMessage(Game game) {
        Game = game;
    }
}
