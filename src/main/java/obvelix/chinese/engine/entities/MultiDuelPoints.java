/*
 * Holds several duel results and sums their totals.
 */
package obvelix.chinese.engine.entities;

public class MultiDuelPoints {
    public DuelPoints[] DuelPoints;
    public int Total;
    /**
     * The DuelPoints array must be set before this call.
     */
    public void calculateTotal() {
        Total = 0;
        for (int i = 0; i < DuelPoints.length; i++) {
            Total += DuelPoints[i].Total;
            
        }
        
    }

}
