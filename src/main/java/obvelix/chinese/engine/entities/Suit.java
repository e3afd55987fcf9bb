/*
 * Maps card suits to and from the short codes 0 to 3, in the order Club, Diamond, Heart, Spade.
 */
package obvelix.chinese.engine.entities;

public enum Suit {
	Club,Diamond,Heart,Spade;
	/**
	 * Any code outside 0 to 3 throws IllegalArgumentException.
	 */
	public static Suit valToEnum(short value) {
	    Suit suit;
	    switch (value) {
	    case 0:
	        suit = Club;
	        break;
	    case 1:
	        suit = Diamond;
	        break;
	    case 2:
	        suit = Heart;
	        break;
	    case 3:
	        suit = Spade;
	        break;
	    default:
	        throw new IllegalArgumentException("Illegal suit value: " + value);
	    }
	    return suit;
	}
	public short toShort() {
	    short shortVal;
	    // The four constants cover every case; the default is there so that shortVal is definitely
	    // assigned before the return.
	    switch (this) {
	    case Club:
	        shortVal = 0;
	        break;
	    case Diamond:
	        shortVal = 1;
	        break;
	    case Heart:
	        shortVal = 2;
	        break;
	    case Spade:
	        shortVal = 3;
	        break;
	    default:
	        throw new IllegalArgumentException("Illegal suit: " + this.toString());
	    }
	    return shortVal;
	}
}
