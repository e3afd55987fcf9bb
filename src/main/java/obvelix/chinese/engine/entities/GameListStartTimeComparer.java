/*
 * Orders games by StartTime, newest first, and places games with a null StartTime after all dated
 * ones.
 */
package obvelix.chinese.engine.entities;

import java.util.Comparator;

import obvelix.chinese.meta.Game;

public class GameListStartTimeComparer implements Comparator<Game> {

	@Override
	public int compare(Game arg0, Game arg1) {

		return arg0.StartTime == null && arg1.StartTime == null ?
				0 : arg0.StartTime == null ?
				1 : arg1.StartTime == null ?
				-1 :
				arg1.StartTime.compareTo(arg0.StartTime);
	}

}
