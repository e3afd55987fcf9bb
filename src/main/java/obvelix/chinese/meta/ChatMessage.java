/*
 * JPA entity for one chat message in a game, stored with its game, sender id, text and time;
 * SenderNick is transient and never written to the database.
 */
package obvelix.chinese.meta;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Transient;

@Entity
public class ChatMessage implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long Id;

	public Long GameId;

	public Long SenderId;

	public String Text;

	public Date Timestamp;

	@Transient
	public String SenderNick;
		
}
