/*
 * Swaps known nicknames for display names, for screenshots. It acts only when both
 * Container.DebugMode and IsEnabled are true, and otherwise returns the input unchanged.
 */
package obvelix.chinese.debug;

import obvelix.chinese.logic.Container;

public class ScreenShotGenHelper
{
	public static boolean IsEnabled = false;

	public static String anonymizeNickIfEnabled(String inNick)
	{
		// String.replace matches literal text, not a regex, so the dots are matched as dots. The
		// replacements run in this order, so a later pattern also sees the text produced by
		// earlier ones.
		if (Container.DebugMode == true && IsEnabled == true)
		{
			inNick = inNick.replace("nick_one","Scoopmaster");
			inNick = inNick.replace("nick_two","PkrG1rl");
			inNick = inNick.replace("nick_three","PokerDude16");
			inNick = inNick.replace("nick_four","Freddie");
			inNick = inNick.replace("first.middle.last","PokerDude16");
			inNick = inNick.replace("_bravo","PokerDude16");
			inNick = inNick.replace("_charlie","PkrG1rl");
			inNick = inNick.replace("Qix","Scoopmaster");
			inNick = inNick.replace("nick_five","FlushKing");
		}
		return inNick;
	}
	
	
}
