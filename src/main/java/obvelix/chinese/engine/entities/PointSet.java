/*
 * Counts regular points plus bonus points won and lost, with helpers for totals and text.
 */
package obvelix.chinese.engine.entities;

import java.io.Serializable;

public class PointSet implements Serializable{
	public int Regular;
	public int BonusFor;
	public int BonusAgainst;
	
	public int totalSum(){
		return Regular + BonusFor - BonusAgainst;
	}
	public int sumBonus() {
	    return BonusFor - BonusAgainst;
	}
	public boolean isBonus() {
	    return (BonusFor > 0);
	}
    
    /**
     * Empty when there is no bonus either way. Otherwise Regular 2 and BonusFor 3 gives "(+2/+3)",
     * and BonusAgainst does not appear in the text.
     */
    public String getBonusBreakdown() {
        return (BonusAgainst == 0 && BonusFor == 0 ? "" : "(" + 
                (Regular > 0 ? "+" : "") 
                + Regular + "/+" 
                + BonusFor + ")");
    }
    /**
     * Positive totals get an explicit plus; zero and negative totals print as they are.
     */
    public String totalSumWithSign() {
        int totalSum = totalSum();
        return totalSum > 0 ? "+" + totalSum : "" + totalSum;
    }
}
