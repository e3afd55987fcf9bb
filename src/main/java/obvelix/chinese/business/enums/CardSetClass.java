/*
 * Enumerates four card set classes: Hand, Back, Middle and Front.
 */
package obvelix.chinese.business.enums;

public enum CardSetClass
{
    Hand,
    Back,
    Middle,
    Front
}
