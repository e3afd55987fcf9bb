/*
 * Embeddable game settings: a game type and two integer limits, compared by value and matched by
 * accepts, where zero or null settings here act as wildcards.
 */
package obvelix.chinese.meta;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class GameParameters
		implements
			Serializable {

	public GameType Type;

	public int TargetPlayerCount;

	public int FinishRoundNo;

	public int DebugFlags;

	public GameParameters() {

		Type = GameType.StandardChinese;
	}

	@Override
	public String toString() {

		return "Type:" + Type + ", TargetPlayerCount: " + TargetPlayerCount + ", FinishRoundNo: " + FinishRoundNo;
	}

	@Override
	public boolean equals(Object obj) {

		if (!(obj instanceof GameParameters)) {

			// Object equality is identity, so any object of another type compares false.
			return super.equals(obj);

		} else {

			GameParameters other = (GameParameters) obj;

			boolean equals;

			// DebugFlags is left out of both equality and hashCode.
			equals = (this.Type != null && this.Type.equals(other.Type) || (this.Type == null && other.Type == null));

			equals &= (other.FinishRoundNo == this.FinishRoundNo);
			equals &= (other.TargetPlayerCount == this.TargetPlayerCount);

			return equals;
		}
	}

	@Override
	public int hashCode() {

		// Hashes the same three fields as equals, joined as text: count 2, StandardChinese and
		// round 0 give "2StandardChinese0".
		String s = "";

		s += this.TargetPlayerCount;
		s += this.Type;
		s += this.FinishRoundNo;

		return s.hashCode();
	}

	public boolean accepts(GameParameters other) {

		boolean accepts;

		accepts = ((this.Type == null) || (other.Type.equals(this.Type)));

		// With FinishRoundNo 0 here any round limit is accepted, while a TargetPlayerCount of 4
		// demands exactly 4.
		accepts &= ((this.FinishRoundNo == 0) || (other.FinishRoundNo == this.FinishRoundNo));

		accepts &= ((this.TargetPlayerCount == 0) || (other.TargetPlayerCount == this.TargetPlayerCount));

		return accepts;
	}

	public String gameTypeHuman() {

		return GameType.getAsHumanString(Type);
	}

	public boolean isRoundLimitedGame() {

		return this.FinishRoundNo > 0;

	}

}
