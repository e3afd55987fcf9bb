package obvelix.chinese.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;
import obvelix.chinese.activities.AboutActivity;
import obvelix.chinese.activities.GameOverviewActivity;
import obvelix.chinese.activities.HighscoreActivity;
import obvelix.chinese.activities.HtmlPageActivity;
import obvelix.chinese.business.entities.AddressBook;
import obvelix.chinese.comm.builders.GameBuilder;
import obvelix.chinese.engine.entities.Card;
import obvelix.chinese.engine.entities.CardPackage;
import obvelix.chinese.engine.entities.ChineseHand;
import obvelix.chinese.engine.entities.Hand;
import obvelix.chinese.engine.entities.TripletHand;
import obvelix.chinese.interfaces.IWebResponseHandler;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.HandOfTheWeek;
import obvelix.chinese.meta.HandOfTheWeekList;
import obvelix.chinese.meta.Player;

/** Jobs 21-23: the menu items high scores, rules, about and check for update, tapped on the overview. */
@RunWith(AppTestRunner.class)
public class MenuHelperTest {

    private GameOverviewActivity overview;

    @Before
    public void setUp() {
        TestEnv.freshInstall();
        TestEnv.signUp("menus");
        overview = Robolectric.buildActivity(GameOverviewActivity.class).setup().get();
    }

    /** Two players in a started game each commit an unfouled hand of their dealt cards through the app's backend. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void commitHandsOfTwo() {
        AtomicReference<Object> got = new AtomicReference<>();
        Function<Consumer<IWebResponseHandler>, Object> call = request -> {
            got.set(null);
            request.accept((result, e) -> got.set(e != null ? e : result));
            TestEnv.waitFor(() -> got.get() != null);
            if (got.get() instanceof Exception) throw new AssertionError(got.get());
            return got.get();
        };
        Player host = TestEnv.signUp("hotwHost");
        String code = "hotw" + System.nanoTime();
        Game game = (Game) call.apply(h -> Container.Backend.createGame(new GameBuilder().createStandardChineseGame(code), h));
        Player guest = TestEnv.signUp("hotwGuest");
        call.apply(h -> Container.Backend.joinHostedGame(guest.Id, code, h));
        TestEnv.become(host);
        call.apply(h -> Container.Backend.startGame(game.Id, h));
        Random random = new Random(1);
        for (Player p : new Player[]{host, guest}) {
            TestEnv.become(p);
            List<Card> cards = Arrays.asList(((CardPackage) call.apply(h -> Container.Backend.getDealtCardsForPlayer(game.Id, 1, p.Id, h))).Cards);
            ChineseHand hand;
            do {
                Collections.shuffle(cards, random);
                hand = new ChineseHand(new Hand(cards.subList(0, 5).toArray(new Card[0])),
                        new Hand(cards.subList(5, 10).toArray(new Card[0])), new TripletHand(cards.subList(10, 13).toArray(new Card[0])));
            } while (hand.isFaulted());
            hand.GameId = game.Id;
            hand.RoundNo = 1;
            hand.PlayerId = p.Id;
            ChineseHand committed = hand;
            call.apply(h -> Container.Backend.postHand(committed, h));
        }
    }

    @Test
    public void highScoresShowTheHandOfTheWeek() {
        commitHandsOfTwo();
        AtomicReference<HandOfTheWeekList> held = new AtomicReference<>();
        Container.Backend.getHandOfTheWeekList((HandOfTheWeekList list, Exception e) -> held.set(list));
        TestEnv.waitFor(() -> held.get() != null);

        shadowOf(overview).clickMenuItem(R.id.menu_highscores);
        HighscoreActivity scores = Robolectric.buildActivity(HighscoreActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        LinearLayout hands = (LinearLayout) scores.findViewById(R.id.his_hands);
        TestEnv.waitFor(() -> hands.getChildCount() > 0);

        assertEquals(held.get().size(), hands.getChildCount());
        assertEquals("Week " + Integer.parseInt(HandOfTheWeek.getCurrentYearWeek().substring(4)),
                ((TextView) hands.getChildAt(0).findViewById(R.id.hotw_week)).getText().toString());
        assertEquals(held.get().get(0).PlayerNick, ((TextView) hands.getChildAt(0).findViewById(R.id.hotw_nick)).getText().toString());
    }

    @Test
    public void rulesAndAboutPages() {
        shadowOf(overview).clickMenuItem(R.id.menu_rules);
        HtmlPageActivity rules = Robolectric.buildActivity(HtmlPageActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        WebView page = (WebView) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AddressBook.RulesPageUrl, shadowOf(page).getLastLoadedUrl());

        shadowOf(overview).clickMenuItem(R.id.menu_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        assertEquals("v1.5.0 (build 50)", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        assertEquals(AddressBook.AboutPageUrl, shadowOf((WebView) about.findViewById(R.id.about_web)).getLastLoadedUrl());
    }

    @Test
    public void checkForUpdateOpensTheDownloadWhenNewerElseSaysLatest() {
        TestEnv.server().setClientParam("LatestClientVersion", "51");
        shadowOf(overview).clickMenuItem(R.id.menu_upgrade);
        TestEnv.waitFor(() -> shadowOf(overview).peekNextStartedActivity() != null);
        Intent download = shadowOf(overview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://downloads.example/client.apk", download.getDataString());

        TestEnv.server().setClientParam("LatestClientVersion", "50");
        shadowOf(overview).clickMenuItem(R.id.menu_upgrade);
        TestEnv.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You already have the latest version", shadowOf(message).getMessage().toString());
        assertNull(shadowOf(overview).getNextStartedActivity());
    }
}
