package obvelix.chinese.meta;

/**
 * Passing null to getAsHumanString throws the undefined-type exception.
 */
public enum GameType {
	StandardChinese, OpenFaced;

	/**
	 * @param type
	 *            A GameType enum
	 * @return A human-readable string of the GameType
	 */
	public static String getAsHumanString(GameType type) {

		String text;

		if (type == StandardChinese) {

			text = "Standard Chinese Poker";

		} else if (type == OpenFaced) {

			text = "Open Faced Chinese Poker";

		} else {

			throw new RuntimeException("Undefined type: " + type);

		}

		return text;
	}
}
