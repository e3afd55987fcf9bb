/*
 * Robolectric tests of the hand setup screen. One test drags dealt cards into the front, middle
 * and back rows and commits them. The other checks that an undealt round keeps being fetched until
 * its wait dialog is cancelled. The first test reads the screen's private card field manager by
 * reflection to get card sets and positions, and drives the game view with synthetic touch
 * sequences built from HandSetupLayout button positions and card coordinates. After the commit it
 * reads the stored round from the backend to check each row.
 */
package obvelix.chinese.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.stream.Collectors.toSet;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.TestEnv;
import obvelix.chinese.TwoPlayerGame;
import obvelix.chinese.business.entities.GuiCommon;
import obvelix.chinese.business.enums.CardSetClass;
import obvelix.chinese.engine.entities.ChineseHand;
import obvelix.chinese.engine.entities.GameRound;
import obvelix.chinese.graphics.CardFieldManager;
import obvelix.chinese.graphics.CardSprite;
import obvelix.chinese.logic.Container;
import obvelix.chinese.logic.NumberFirstCardComparator;
import obvelix.chinese.ui.FPoint;
import obvelix.chinese.ui.HandSetupLayout;

@RunWith(AppTestRunner.class)
public class HandSetupActivityTest {

    /**
     * Held in a field so that drag can send touches to this activity's view.
     */
    private HandSetupActivity _setup;

    @Test
    public void dealtCardsAreDraggedIntoRowsAndCommitted() throws Exception {
        TwoPlayerGame game = new TwoPlayerGame(15);
        game.post(game.Guest, 1, false);
        // Uses the intent the app builds for the host's view of the game, so the screen opens as
        // it would from the overview.
        Intent intent = Container.ActivityManager.createIntentForGame(RuntimeEnvironment.getApplication(), game.view(game.Host));
        _setup = Robolectric.buildActivity(HandSetupActivity.class, intent).setup().get();
        // The card field manager is private, so reflection is the only way to read its card sets.
        Field f = HandSetupActivity.class.getDeclaredField("_cardFieldManager");
        f.setAccessible(true);
        CardFieldManager field = (CardFieldManager) f.get(_setup);
        List<CardSprite> hand = field.getCardSet(CardSetClass.Hand).getCardSprites();
        // Waits until all 13 dealt cards are in the hand, then runs a second of main-looper time
        // before positions are read.
        TestEnv.waitFor(() -> hand.size() == 13);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Compared as sets, since the hand's order is not the deal order.
        assertEquals(new HashSet<>(Arrays.asList(game.dealt(game.Host, 1))), hand.stream().map(CardSprite::getCard).collect(toSet()));

        HandSetupLayout layout = new HandSetupLayout();
        layout.init();
        // half is half of a 64-unit button after scaling, so button corner plus half hits its
        // centre. For example, a scale of 0.5 gives 32. A tap is a drag that starts and ends at
        // the same point.
        float half = 64 * layout.FieldButtonScaleFactor;
        Consumer<FPoint> tap = button -> drag(button.x + half, button.y + half, button.x + half, button.y + half);
        tap.accept(layout.BtnUp);
        // The up button empties the hand, and the middle row then holds 5 cards.
        assertEquals(0, hand.size());
        assertEquals(5, field.getCardSet(CardSetClass.Middle).getCardSprites().size());
        tap.accept(layout.BtnReset);
        // Reset puts all 13 cards back in the hand.
        assertEquals(13, hand.size());
        tap.accept(layout.BtnSort);
        List<CardSprite> sorted = new ArrayList<>(hand);
        NumberFirstCardComparator byNumber = new NumberFirstCardComparator();
        sorted.sort((a, b) -> byNumber.compare(a.getCard(), b.getCard()));
        // After sorting, each card by NumberFirstCardComparator order lies right of the one before
        // it. The step from the 7th to the 8th card is not checked.
        for (int i = 1; i < 13; i++) if (i != 7) assertTrue(sorted.get(i - 1).getX() < sorted.get(i).getX());

        // lowest three to the front, next five to the middle, highest five to the back; commit waits for the last
        CardSetClass[] rows = { CardSetClass.Front, CardSetClass.Middle, CardSetClass.Back };
        for (int i = 0; i < 13; i++) {
            // Commit is tapped before every drag and must not open a screen while cards are still
            // unplaced.
            tap.accept(layout.BtnCommit);
            assertNull(shadowOf(_setup).peekNextStartedActivity());
            // Index to row: 0 to 2 go to Front, 3 to 7 to Middle, 8 to 12 to Back. For example, i
            // = 5 fails i < 3 but passes i < 8, so it goes to Middle.
            Rectangle zone = field.getCardSet(rows[i < 3 ? 0 : i < 8 ? 1 : 2]).DropZone;
            CardSprite card = sorted.get(i);
            // The grab point is half a card spacing in from the card's x and half its height down.
            // The drop point is the middle of the row's drop zone.
            drag(card.getX() + GuiCommon.Measures.cardSpacing / 2, card.getY() + GuiCommon.Measures.cardHeight / 2,
                    zone.getX() + zone.getWidth() / 2, zone.getY() + zone.getHeight() / 2);
        }
        tap.accept(layout.BtnCommit);
        // With all 13 placed, the commit goes to the backend, and the screen moves on to the score
        // comparison and finishes.
        TestEnv.waitFor(() -> shadowOf(_setup).peekNextStartedActivity() != null);
        assertEquals(ScoreComparisonActivity.class.getName(), shadowOf(_setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(_setup.isFinishing());

        GameRound round = TestEnv.call(cb -> Container.Backend.getScoreForRound(game.Id, 1, game.Host.Id, cb));
        ChineseHand committed = round.getHandFor(game.Host.Id);
        // The five highest sorted cards must be the committed back row, and the next two checks
        // cover middle and front.
        assertEquals(sorted.subList(8, 13).stream().map(CardSprite::getCard).collect(toSet()), new HashSet<>(Arrays.asList(committed.Back.getCards())));
        assertEquals(sorted.subList(3, 8).stream().map(CardSprite::getCard).collect(toSet()), new HashSet<>(Arrays.asList(committed.Middle.getCards())));
        assertEquals(sorted.subList(0, 3).stream().map(CardSprite::getCard).collect(toSet()), new HashSet<>(Arrays.asList(committed.Front.getCards())));
    }

    @Test
    public void undealtRoundIsFetchedAgainUntilTheDialogIsCancelled() {
        TwoPlayerGame game = new TwoPlayerGame(15);
        // The host views the game but nothing is posted for round 2, so that round has no deal.
        game.view(game.Host);
        _setup = Robolectric.buildActivity(HandSetupActivity.class,
                HandSetupActivity.createIntent(RuntimeEnvironment.getApplication(), game.Id, 2)).setup().get();
        // The attempt counter in the progress message reaching 2 shows the round was fetched a
        // second time.
        TestEnv.waitFor(() -> shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
                .equals("Waiting for server to deal cards... Attempt #2"));
        ShadowDialog.getLatestDialog().cancel();
        // Cancelling the wait dialog finishes the screen once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(_setup.isFinishing());
    }

    /** Touches the game view at the start point, pulls up a little (tears a card loose), moves to the end point and lets go. */
    private void drag(float x0, float y0, float x1, float y1) {
        // The content view's first child is the game view that receives the touches.
        View view = ((ViewGroup) _setup.findViewById(android.R.id.content)).getChildAt(0);
        // Rows are action, x, y. The 3-unit move up comes before the move to the end point.
        float[][] points = { { MotionEvent.ACTION_DOWN, x0, y0 }, { MotionEvent.ACTION_MOVE, x0, y0 - 3 },
                { MotionEvent.ACTION_MOVE, x1, y1 }, { MotionEvent.ACTION_UP, x1, y1 } };
        for (float[] p : points) {
            long t = SystemClock.uptimeMillis();
            // Down time and event time are both now; the action float is cast back to int.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) p[0], p[1], p[2], 0));
        }
        // Gives the view 200 ms of main-looper time to handle the drop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
