/*
 * Saved player identity: id, nickname and access token. It is stored and loaded through
 * SharedPrefsSavable, under its fully qualified class name.
 */
package obvelix.chinese.business.entities;

import obvelix.chinese.meta.Player;

public class UserData extends SharedPrefsSavable
{
	private static final String ObjectKey = "userData";	
	public Long PlayerId;
	public String PlayerName;
	public String PlayerAccessToken;
	
	public UserData(){/* Needed for serialization and reflective creation... */}
	
	public UserData(Long playerId)
	{
		PlayerId = playerId;
	}

	/**
	 * Copies the id, nick and access token from a meta Player.
	 */
	public UserData(Player player)
	{
		PlayerId = player.Id;
		PlayerName = player.Nick;
		PlayerAccessToken = player.AccessToken;
	}
}
