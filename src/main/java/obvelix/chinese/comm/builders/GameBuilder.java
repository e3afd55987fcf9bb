/*
 * Builds new Game objects that the current user starts: a hosted four-player standard game, or a
 * random-join game of a given type. Both paths end in setPlayer, which adds the current user as
 * the game's one player.
 */
package obvelix.chinese.comm.builders;

import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.GamePlayer;
import obvelix.chinese.meta.GameType;
import obvelix.chinese.meta.JoinType;

public class GameBuilder
{
    public Game createStandardChineseGame(String joinPassword)
    {
    	Game game = new Game();
    	// A password of zero or one character leaves JoinCode unset, and a null password throws
    	// NullPointerException here.
    	if (joinPassword.length() > 1)
    	{
    		game.JoinCode = joinPassword;
    	}
    	game.JoinType = JoinType.Hosted;
    	game.Parameters.TargetPlayerCount = 4;
    	game.Parameters.Type = GameType.StandardChinese;
    	
        setPlayer(game);
        return game;
    }
    
    public Game createForRandomGame(GameType gameType)
    {
    	Game game = new Game();
    	game.JoinType = JoinType.Random;
    	game.Parameters.Type = gameType;
   	
        setPlayer(game);
        return game;
    }

    private void setPlayer(final Game g)
    {
        // The player id comes from the shared Container.UserData, so that data must be loaded
        // before either builder method is called.
        GamePlayer p = new GamePlayer(null, Container.UserData.PlayerId);
        g.GamePlayers.add(p);
    }
}
