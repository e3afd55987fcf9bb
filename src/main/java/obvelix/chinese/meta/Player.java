/*
 * JPA entity for a player account holding a password hash, an access token, external ids and
 * Android device ids. Nick is kept trimmed, with a lowercase copy in LNick, by the constructors
 * taking a nick and by setNick. prepareForClientPresentation nulls the private fields, which the
 * NON_NULL Jackson setting then leaves out of JSON; the static helpers work on lists of players.
 */
package obvelix.chinese.meta;

import com.syrano.security.PasswordHasher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@Entity
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Player implements Serializable {

	private static final long serialVersionUID = 1L;

	public Player() {

		AndroidDeviceIds = new ArrayList<String>();
		CreatedAt = new Date();
	}

	/**
	 * Copies every field, giving the copy its own AndroidDeviceIds list so adding a device to one
	 * does not change the other; the source list must be non-null.
	 */
	public Player(Player player) {

		Email = player.Email;
		Id = player.Id;
		Nick = player.Nick;
		LNick = player.LNick;
		Email = player.Email;
		AccessToken = player.AccessToken;
		PasswordHash = player.PasswordHash;
		PasswordClearText = player.PasswordClearText;
		FacebookId = player.FacebookId;
		GoogleId = player.GoogleId;

		AndroidDeviceIds = new ArrayList<String>();
		AndroidDeviceIds.addAll(player.AndroidDeviceIds);
		CreatedAt = player.CreatedAt;

	}

	public Player(Long id) {

		this();
		this.Id = id;

	}

	public Player(String nick) {

		this();

		this.Nick = nick;
		// nick must be non-null, since normalizeNick trims it.
		normalizeNick();
	}

	public Player(Long id, String nick) {

		this(nick);

		this.Id = id;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long Id;

	public String Nick;

	@JsonIgnore
	public String LNick;

	public String Email;

	public String AccessToken;

	@JsonIgnore
	public String PasswordHash;

	@Transient
	public String PasswordClearText;

	public String FacebookId;

	public String GoogleId;

	@Lob
	public ArrayList<String> AndroidDeviceIds;

	public Date CreatedAt;

	/* ------------------------------------------------------------------- */

	public void generateHash() {

		PasswordHasher hasher;
		String hash;

		hasher = new PasswordHasher();

		// The hash of PasswordClearText replaces PasswordHash, so the clear text must be set
		// first.
		hash = hasher.generateHash(PasswordClearText);

		this.PasswordHash = hash;
	}

	public boolean isPassword(String password) {

		PasswordHasher hasher;

		hasher = new PasswordHasher();

		// Checks a candidate against the stored PasswordHash; the clear text field is not used.
		return hasher.matches(password, PasswordHash);

	}

	public void generateAccessToken() {

		// A random UUID string replaces any previous token on each call.
		this.AccessToken = UUID.randomUUID().toString();

	}

	public static void removeFromList(ArrayList<Player> players, Long excludePlayerId) {

		Player toRemove = null;

		// The loop keeps the last player whose Id matches, so only one entry is removed even if
		// several share that Id; excludePlayerId must be non-null.
		for (Player player : players) {

			if (excludePlayerId.equals(player.Id)) {

				toRemove = player;
			}
		}

		players.remove(toRemove);
	}

	public static void prepareForClientPresentation(ArrayList<Player> players) {

		for (Player player : players) {

			player.prepareForClientPresentation();
		}
	}

	public void prepareForClientPresentation() {

		// Once these are null, getDeviceIds would fail for this player, so collect device ids
		// before calling this.
		this.AndroidDeviceIds = null;
		this.PasswordHash = null;
		this.PasswordClearText = null;
		this.GoogleId = null;
		this.FacebookId = null;
		this.Email = null;
		this.CreatedAt = null;
		this.AccessToken = null;

	}

	/**
	 * @param players
	 * @return All AndroidDeviceIds from <code>players</code> in a single list
	 */
	public static ArrayList<String> getDeviceIds(ArrayList<Player> players) {

		ArrayList<String> list = new ArrayList<String>();

		for (Player player : players) {

			list.addAll(player.AndroidDeviceIds);
		}

		return list;
	}

	public static ArrayList<Player> cloneList(ArrayList<Player> list) {

		ArrayList<Player> cloneList;

		cloneList = new ArrayList<Player>();

		for (Player player : list) {

			// Null entries are dropped, so the clone can be shorter.
			if (player != null) {

				cloneList.add(new Player(player));
			}
		}

		return cloneList;
	}

	public static class ViewForClient {

	}

	@Override
	public String toString() {

		return this.Id + ":" + this.Nick;
	}

	@Transient
	@JsonIgnore
	public void setNick(String nick) {

		// Keeps LNick in step with each new Nick.
		this.Nick = nick;
		normalizeNick();
	}

	// Trims leading and trailing white space, stores the trimmed Nick and its
	// lowercase form as LNick. To be called on setting Nick.
	public void normalizeNick() {

		this.Nick = this.Nick.trim();
		this.LNick = Nick.toLowerCase();
	}

}
