/*
 * Serializable pairing of a card set's class with the cards that form it. Both fields are public
 * and mutable.
 */
package obvelix.chinese.business.entities;

import java.io.Serializable;

import obvelix.chinese.business.enums.CardSetClass;
import obvelix.chinese.engine.entities.Card;

public class CardSetPair implements Serializable {
    public CardSetClass Class;
    public Card[] Cards;

    public CardSetPair(CardSetClass theClass, Card[] cards) {
        this.Class = theClass;
        this.Cards = cards;
    }
}
