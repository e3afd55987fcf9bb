/*
 * Debug menu whose buttons open hand setup, new game, a chat, or a score comparison built from
 * made-up data. Every button click goes through onClick, which dispatches by view id. The score
 * path reads the radio buttons for a player count of 2 to 4. It registers a test game with that
 * many players, builds fixed hands, and scores the round. It then passes a
 * ScoreComparisonViewModel to ScoreComparisonActivity.
 */
package obvelix.chinese.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.syrano.android.core.DeviceSizeHelper;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.business.entities.GameClientMeta;
import obvelix.chinese.business.entities.UserData;
import obvelix.chinese.engine.entities.ChineseHand;
import obvelix.chinese.engine.entities.ChineseHandList;
import obvelix.chinese.engine.entities.Deck;
import obvelix.chinese.engine.entities.GameRound;
import obvelix.chinese.engine.entities.HandPointsPair;
import obvelix.chinese.logic.Container;
import obvelix.chinese.logic.MenuHelper;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.GamePlayer;
import obvelix.chinese.meta.Player;
import obvelix.chinese.meta.PlayerList;
import obvelix.chinese.ui.ScoreComparisonViewModel;

public class TestDispatchActivity extends CsActivity implements View.OnClickListener
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testdispatcher);

		Container.setDebugMode(this);
		findViewById(R.id.handSetupBtn).setOnClickListener(this);
		findViewById(R.id.scoreCompBtn).setOnClickListener(this);
		findViewById(R.id.newGameButton).setOnClickListener(this);
		findViewById(R.id.test_chatBtn).setOnClickListener(this);

		findViewById(R.id.testRb2).setOnClickListener(this);
		findViewById(R.id.testRb3).setOnClickListener(this);
		findViewById(R.id.testRb4).setOnClickListener(this);
	}

	private void goToScore()
	{
		// Starts at 2 players; the later check wins, so if both testRb3 and testRb4 report
		// checked, numHands ends up 4.
		int numHands = 2;
		if (((RadioButton) findViewById(R.id.testRb3)).isChecked())
			numHands = 3;
		if (((RadioButton) findViewById(R.id.testRb4)).isChecked())
			numHands = 4;

		GameClientMeta gameMetaTemp = new GameClientMeta();
		Container.GameState.GameMeta.put(0l, gameMetaTemp);

		// Create temporary user data, since current user data is null when testing.
		Container.UserData = new UserData(1l);

		// Game id 1 is the same id given to every hand and to the round, so the pieces refer to
		// one game.
		Game g1 = new Game(1l);
		g1.Parameters.TargetPlayerCount = numHands;
		g1.PlayerCount = numHands;
		g1.CurrentRoundNo = 1;
		Container.GameState.Games.replace(g1);

		// Player ids run from 1 to numHands with nicks Player0, Player1 and so on; for 3 hands
		// that gives ids 1–3.
		for (int i = 0; i < numHands; i++)
			g1.GamePlayers.add(new GamePlayer(1l, new Player(new Long(i + 1), "Player" + i)));

		
		HandPointsPair[] points = new HandPointsPair[numHands];

		ChineseHandList hands = new ChineseHandList();
	
		// Predefined test inputs
		ChineseHand cH1 = new ChineseHand("KhKdKsKc7h", "6s7d8h9sQs", "AhQs7s",g1.Id,1, 1l);
		hands.add(cH1);
		ChineseHand cH2 = new ChineseHand("9h9s9d4s4d", "2s3h4s5h6d", "KhKcQs",g1.Id,1, 2l);
		hands.add(cH2);
		if (numHands >= 3) {
			ChineseHand cH3 = new ChineseHand("7h7s7d7c6d", "6h6d7h7dKh", "AhKh4s",g1.Id,1, 3l);
			hands.add(cH3);
		}
		if (numHands >= 4) {
			ChineseHand cH4 = new ChineseHand("9h9s9d4s3s", "QdJd7d4d2d", "JsJh6d",g1.Id,1, 4l);
			hands.add(cH4);
		}
		

		Deck d = new Deck(); // Despite the name, Deck also includes shuffling functionality.
		d.shuffle();


		GameRound hr = new GameRound(hands);
		hr.GameId = 1l;

		// The Players list is filled after scoring, before the round is wrapped in the view model.
		hr.calculateAllScores();
		hr.Players = new PlayerList();
		for (int i = 0; i < numHands; i++)
			hr.Players.add(new Player(new Long(i + 1), "Player" + i));

		if (Container.UserData == null)
			Container.UserData = new UserData(6001l);

		Intent intent = new Intent(this, ScoreComparisonActivity.class);

		// The model travels as an intent extra, so it must be Serializable or Parcelable.
		ScoreComparisonViewModel model = new ScoreComparisonViewModel(hr, DeviceSizeHelper.isExtraLargeDevice(this));
		intent.putExtra("HandScore", model);
		this.startActivity(intent);
	}

	private void goToHandSetup()
	{
		Intent intent = new Intent(this, HandSetupActivity.class);
		startActivity(intent);
	}


	private void goToStartNewGame()
	{
		
		Intent intent = new Intent(this, NewGameActivity.class);
		startActivity(intent);
	}
	
	private void goToChat()
	{
		// Opens the chat screen for a fixed game id instead of one from real game state.
		startActivity(ChatActivity.createIntent(this, 1442L));
		
	}

	
	
	@Override
	public void onClick(View view)
	{
		// The ids are distinct, so at most one branch runs per click.
		if (view.getId() == R.id.handSetupBtn)
			goToHandSetup();
		if (view.getId() == R.id.scoreCompBtn)
			goToScore();
		if (view.getId() == R.id.newGameButton)
			goToStartNewGame();
		if (view.getId() == R.id.test_chatBtn)
			goToChat();
	}


	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Reuses the login screen's menu resource for this activity.
		return MenuHelper.attachMenu(getMenuInflater(), menu, R.menu.loginmenu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return MenuHelper.onOptionsItemSelected(this, item);
	}

	private int _unusedCount;
	
}
