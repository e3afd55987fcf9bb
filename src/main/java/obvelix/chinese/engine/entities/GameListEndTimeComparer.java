/*
 * Orders games by EndTime, newest first, but games with a null EndTime sort before all dated ones.
 */
package obvelix.chinese.engine.entities;

import java.util.Comparator;

import obvelix.chinese.meta.Game;

public class GameListEndTimeComparer implements Comparator<Game> {

	@Override
	public int compare(Game arg0, Game arg1) {

		return arg0.EndTime == null && arg1.EndTime == null ?
				0 : arg0.EndTime == null ?
				-1 : arg1.EndTime == null ?
				1 :
				arg1.EndTime.compareTo(arg0.EndTime);
	}

}
