/*
 * Holds one player's points against one opponent, split into front, middle and back point sets.
 * calculateTotal reads the three sets and fills Total, IsScoop and IsScooped, so it must run after
 * the sets' Regular and bonus values are in place; setBonusAgainst copies the opponent's BonusFor
 * values into this side's BonusAgainst.
 */
package obvelix.chinese.engine.entities;

import com.syrano.lang.StringUtil;

import java.io.Serializable;

public class DuelPoints implements Serializable {
	public DuelPoints() {
		this.Front = new PointSet();
		this.Middle = new PointSet();
		this.Back = new PointSet();
	}

	public final int ScoopValue = 6;

	public boolean IsFaulted;
	public int Total;
	public boolean IsScoop;
	public boolean IsScooped;
	public PointSet Front;
	public PointSet Middle;
	public PointSet Back;

	public void calculateTotal() {
		int regularSum = this.Front.Regular + this.Middle.Regular + this.Back.Regular;
		this.IsScoop = regularSum == 3;
		this.IsScooped = regularSum == -3;
		int bonusSum = this.Front.sumBonus() + this.Middle.sumBonus() + this.Back.sumBonus();
		// A scoop replaces the regular sum with ScoopValue: Regular values 1, 1, 1 give regularSum
		// 3, so with a bonusSum of 2 Total is 2 + 6 = 8 rather than 5.
		if (this.IsScoop) {
			this.Total = bonusSum + ScoopValue;
		} else if (this.IsScooped) {
			this.Total = bonusSum - ScoopValue;
		} else {
			this.Total = bonusSum + regularSum;
		}
	}

	public PointSet getTotalAsPointSet() {
		PointSet retval = new PointSet();
		retval.BonusFor = this.Front.BonusFor + this.Middle.BonusFor + this.Back.BonusFor;
		retval.BonusAgainst = this.Front.BonusAgainst + this.Middle.BonusAgainst + this.Back.BonusAgainst;
		retval.Regular = this.Front.Regular + this.Middle.Regular + this.Back.Regular;
		return retval;
	}
	
	public void setBonusAgainst(DuelPoints opponentP) {
		this.Front.BonusAgainst = opponentP.Front.BonusFor;
		this.Middle.BonusAgainst = opponentP.Middle.BonusFor;
		this.Back.BonusAgainst = opponentP.Back.BonusFor;
	}

	public String getTotalSigned() {
		return StringUtil.getSignedString(this.Total);
	}
	
	@Override
	public String toString() {
		return "" + this.Total;
	} 

}
