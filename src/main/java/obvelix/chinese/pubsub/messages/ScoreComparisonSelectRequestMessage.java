/*
 * Message that carries a single view index to its subscribers.
 */
package obvelix.chinese.pubsub.messages;

public class ScoreComparisonSelectRequestMessage {
    public int ViewIndex;

    public ScoreComparisonSelectRequestMessage(int viewIndex)
    {
        ViewIndex = viewIndex;
    }
}
