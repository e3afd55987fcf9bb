/*
 * Ways a game can be joined, each with a fixed integer code that fromInt turns back into the
 * constant.
 */
package obvelix.chinese.meta;

public enum JoinType {

	Hosted, Random, Invite;

	public int intValue() {

		int value;

		// Codes come from this switch, not ordinal(), so Hosted 0, Random 1 and Invite 2 survive
		// reordering.
		switch (this) {

			default :

				value = -1;
				break;

			case Hosted :

				value = 0;
				break;

			case Random :

				value = 1;
				break;

			case Invite :

				value = 2;
				break;
		}

		return value;
	}

	public static JoinType fromInt(int value) {

		JoinType type;

		switch (value) {

			case 0 :

				type = JoinType.Hosted;
				break;

			case 1 :

				type = JoinType.Random;
				break;

			case 2 :

				type = JoinType.Invite;
				break;

			default :

				throw new IllegalArgumentException(value + " is an invalid number");

		}

		return type;
	}

}
