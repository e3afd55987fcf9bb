/*
 * Carries an error message and a numeric code, and defines the code constants. It renders itself
 * as JSON through GsonSerializer or as "code: message" text. The codes fall in groups: 1 is
 * general, 1001 onward covers game, hand, player and invitation conditions, 2000 onward covers
 * input and entity lookup, and 9000 covers an old version.
 */
package obvelix.chinese.meta.transport;

import obvelix.chinese.logic.serializing.GsonSerializer;

public class QueryError 
{
	public static final int ERR_GENERAL = 1;
	public static final int ERR_PLAYER_NOT_FOUND = 1001; 	
	public static final int ERR_GAME_NOT_FOUND = 1002;
	public static final int ERR_JOIN_CODE_TAKEN = 1003;
	public static final int ERR_NICK_TAKEN = 1004;
	public static final int ERR_HAND_NOT_FOUND = 1005;
	public static final int ERR_GAME_FULL = 1006;
	public static final int ERR_ALREADY_JOINED = 1007;
	public static final int ERR_HAND_NOT_PLAYED = 1008;
	public static final int ERR_GAME_STARTED = 1009;
	public static final int ERR_GAME_NOT_ENOUGH_PLAYERS = 1010;
	public static final int ERR_INVALID_HAND = 1011;
	public static final int ERR_HAND_EXISTS = 1012;
	public static final int ERR_HAND_NOT_DEALT = 1013;
	
	public static final int ERR_ALREADY_REPLIED = 1014;
	public static final int ERR_MAX_GAMECOUNT_REACHED = 1015;
	
	public static final int ERR_MISSING_INPUT = 2000;
	public static final int ERR_INVALID_INPUT = 2002;
	
	public static final int ERR_ENTITY_NOT_FOUND = 2010;

	
	public static final int ERR_OLD_VERSION = 9000;

	public String Message;
	public int Code;
	
	public QueryError()
	{
		
	}
	
	/**
	 * Leaves Code at 0, which matches none of the constants above.
	 */
	public QueryError(String message)
	{
		this.Message = message;
	}
	
	public QueryError(String message, int code)
	{
		this.Message = message;
		this.Code = code;
	}
	
	public String toJson()
	{
		GsonSerializer ser = new GsonSerializer();
		return ser.serialize(this);
	}
	
	@Override
	public String toString()
	{
		// Example: code 1004 with message "Taken" gives "1004: Taken".
		return this.Code + ": " + this.Message;
	}

}
