/*
 * Holds the display state for one player's hand score: the play itself, its selection, stamp,
 * animation and swipe-indicator flags, and the running total as ready-made text.
 */
package obvelix.chinese.ui;

import com.syrano.lang.StringUtil;

import java.io.Serializable;

import obvelix.chinese.engine.entities.HandPointsPair;

public class HandScoreViewModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public Long PlayerId; // Basically a replacement for Play.PlayerId
    public HandPointsPair Play;
    public boolean IsPrimarySelection;
    public boolean IsSelected;
    public boolean HasStamp;
    public String TotalScore;
    public int ViewIndex;
    public boolean SmallTheme;

    public boolean ShowSwipeLeftIndicator;
    public boolean ShowSwipeRightIndicator;
    public boolean IsAnimationRendered;
    public boolean IsStampDismissed;

    public HandScoreViewModel() {
    }

    public void setTotalScore(int totalScore) {
        // Stores the total as the text StringUtil.getSignedString produces, so the view can show
        // it without formatting it again.
        TotalScore = StringUtil.getSignedString(totalScore);
    }

    public HandScoreViewModel(HandPointsPair play) {
        Play = play;
        // Copies the player id out of the play, while the no-argument constructor leaves both Play
        // and PlayerId null.
        PlayerId = play.PlayerId;
    }

    @Override
    public String toString() {
        return ViewIndex + "/" + PlayerId + ", Play: " + Play;
    }
}
