/*
 * Orders games by CreateTime, newest first, and places games with a null CreateTime after all
 * dated ones.
 */
package obvelix.chinese.engine.entities;

import java.util.Comparator;

import obvelix.chinese.meta.Game;

public class GameListCreateTimeComparer implements Comparator<Game> {

	@Override
	public int compare(Game arg0, Game arg1) {
		return arg0.CreateTime == null && arg1.CreateTime == null ?
				0 : arg0.CreateTime == null ?
				1 : arg1.CreateTime == null ?
				-1 :
				arg1.CreateTime.compareTo(arg0.CreateTime);
	}

}
