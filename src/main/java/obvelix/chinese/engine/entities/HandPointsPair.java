/*
 * Links a player and an opponent by id with their hands and the DuelPoints between them. The hand
 * objects and the player name are left out of JSON output.
 */
package obvelix.chinese.engine.entities;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;

public class HandPointsPair implements Serializable{
	public Long PlayerId;
	public Long OpponentId;
	public Long PlayerHandId;
	public Long OpponentHandId;
	@JsonIgnore
	public ChineseHand PlayerHand;
	@JsonIgnore
	public ChineseHand OpponentHand;
	@JsonIgnore
	public String PlayerName;
	public DuelPoints Points;

	@Override
	public String toString(){
		return this.PlayerId + "(" + this.PlayerName + ") " + "PlayerHand set? " + (this.PlayerHand != null) + ", Points: " + Points;
	}
    
}
