package obvelix.chinese.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrano.lang.StringUtil;

import java.util.ArrayList;

import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.comm.BackendException;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.ui.ErrorHandlingCallback;

/**
 * Shows a game's round-by-round scores in a local HTML page and opens the score comparison for a
 * round the page reports as selected.
 */
public class ScoreHistoryActivity extends CsActivity
{
	private Game _game;
	private WebView TheWebView;
	private boolean _finishActivityOnScoreCompClick;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SkipSaveOnPause=true;

		loadIntentParams();

		TheWebView = new WebView(this);
		TheWebView.setVisibility(View.INVISIBLE);
		final WebSettings webSettings = TheWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		CsJavascriptInterface js = new CsJavascriptInterface(this);
		// The page reaches this bridge under the name returned by toString(), so the object is
		// registered as "Android".
		TheWebView.addJavascriptInterface(js, js.toString());
		// The view stays invisible until onPageFinished, so the page is not shown half-loaded.
		setContentView(TheWebView);
		// The scores are asked for once the page has loaded, since setData's script calls only
		// work when the page defines its functions.
		loadPage();
	}

	/**
	 * Creates an intent that can be used to launch the History activity and load the specified game's info.
	 * 
	 * @param context
	 *            Activity that requests launch of the activity.
	 * @param gameId
	 *            Id of the game that should be loaded when the activity is started.
	 * @param finishActivityOnScoreCompClick
	 *            True if this activity should be finished whenever the user clicks on the score comparison area.Should be false when e.g. if launched from a game score comparison dialog, to avoid the score comparison dialogs to continue to pop up without any way of stopping.
	 * */
	public static Intent createIntent(Context context, Long gameId, boolean finishActivityOnScoreCompClick)
	{
		Intent intent = new Intent(context, ScoreHistoryActivity.class);
		intent.putExtra("GameId", gameId);
		intent.putExtra("FinishOnClick", finishActivityOnScoreCompClick);
		return intent;
	}

	private void loadIntentParams()
	{
		Bundle loadBundle = getIntent().getExtras();

		if (loadBundle != null)
		{
			// getLong returns 0 when the extra is missing, so a missing id looks up game 0 rather
			// than failing here.
			Long gameId = loadBundle.getLong("GameId");
			_finishActivityOnScoreCompClick = loadBundle.getBoolean("FinishOnClick");

			// Make sure game is found locally.
			_game = Container.GameState.Games.getGame(gameId);
		}
	}

	/**
	 * Requires _game to be set; with no extras, or an unknown id, _game is null and reading
	 * _game.Id throws.
	 */
	public void loadData()
	{
		// Ask for the game's hand history.
		Container.Backend.getHandHistoryRaw(_game.Id, new ErrorHandlingCallback<String>(this)
		{
			@Override
			public void onWebRequestFailed(BackendException exception)
			{
				super.onWebRequestFailed(exception);
			}

			@Override
			public void onWebRequestSuccessfullyComplete(String result)
			{
				super.onWebRequestSuccessfullyComplete(result);
				ScoreHistoryActivity.this.setData(result);
			}
		});
	}

	private void loadPage()
	{
		TheWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				// Only the first finish loads the data; the page is invisible until then.
				if (TheWebView.getVisibility() != View.VISIBLE)
					loadData();
				TheWebView.setVisibility(View.VISIBLE);
			}
		});

		TheWebView.loadUrl("file:///android_asset/html/gamescores.html");
	}

	private void setData(String resultJson)
	{
		// Nicks are truncated to 5 characters with ".." so they fit the score table columns.
		ArrayList<String> nicks = _game.GamePlayers.orderByPlayerId().getNickList();
		for (int i = 0; i < nicks.size(); i++)
			nicks.set(i, StringUtil.Truncate(nicks.get(i), 5, ".."));

		String playersJson = Container.Serializer.serialize(nicks);
		// Both payloads go into single-quoted JavaScript literals, so backslashes and quotes must
		// be escaped first or the script breaks.
		TheWebView.loadUrl("javascript:setRoundsRaw('" + escapeJsString(resultJson) + "');");
		TheWebView.loadUrl("javascript:setPlayersRaw('" + escapeJsString(playersJson) + "');");
	}

	// Escapes a value so it can be embedded in a single-quoted JavaScript string literal.
	private static String escapeJsString(String value)
	{
		if (value == null)
			return null;
		// Backslashes are escaped before quotes; reversing the order would double the backslash
		// added in front of each quote.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	// Interface for communicating from JS to Android app.
	public class CsJavascriptInterface
	{
		ScoreHistoryActivity _activity;

		CsJavascriptInterface(ScoreHistoryActivity activity)
		{
			_activity = activity;
		}

		@JavascriptInterface
		public void roundSelected(int roundNo)
		{
			Intent resultData = new Intent();
			resultData.putExtra("RoundNo", roundNo);
			_activity.setResult(Activity.RESULT_OK, resultData);
			// Runs on a WebView background thread, not the UI thread.
			startActivity(ScoreComparisonActivity.createIntent(_activity, _game.Id.longValue(), roundNo));

			// False when opened from a score comparison, so comparison screens do not keep
			// reopening this one in a loop.
			if (_finishActivityOnScoreCompClick)
				finish();
		}

		@Override
		public String toString()
		{
			return "Android";
		}
	}
}
