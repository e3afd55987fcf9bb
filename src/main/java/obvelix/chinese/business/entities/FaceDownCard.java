/*
 * Card subtype with no members of its own, told apart only by its type.
 */
package obvelix.chinese.business.entities;

import obvelix.chinese.engine.entities.Card;

public class FaceDownCard extends Card{
}
