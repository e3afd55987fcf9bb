/*
 * Tracks which activity is in the foreground and uses it to decide whether an incoming GCM message
 * should raise a notification and which screen a game should open. activityResumed takes over only
 * when no activity is recorded. activityPaused releases only when the paused activity has the
 * recorded activity's class, or when none is recorded, so a pause from another screen does not
 * clear the current one. The in-game message creator is registered on resume and unregistered on
 * release, and a release also saves game state unless told to skip.
 */
package obvelix.chinese.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import obvelix.chinese.activities.GameOverviewActivity;
import obvelix.chinese.activities.HandSetupActivity;
import obvelix.chinese.activities.ScoreComparisonActivity;
import obvelix.chinese.business.entities.GameClientMeta;
import obvelix.chinese.gcmmessages.ChatMessageGcm;
import obvelix.chinese.gcmmessages.GcmMessageBase;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.meta.Game;

public class ActivityManager
{
	public boolean IsAnyActivityVisible;
	public Activity CurrentActivity;
	
	public void activityPaused(Activity activity, boolean skipDataSave)
	{
		Mylog.d("Activity onPause: " + activity.getClass().getName());
		
		// The match is by class, not by instance. A null current activity also passes, so a pause
		// still unregisters and saves.
		if (CurrentActivity == null || CurrentActivity.getClass().equals(activity.getClass()))
		{
			IsAnyActivityVisible = false;
			Container.IngameMessageCreator.unregister();
			CurrentActivity = null;

			if (!skipDataSave)
			{
				// save all data (remove as much as possible from memory as well)
				Container.GameState.cleanup();
				// Cleanup runs before the save, so what gets written is the trimmed state.
				Container.GameState.save(activity);
			}
		}
		else
		{
			Mylog.d("  the active activity class does not match (" + CurrentActivity.getClass().getName() + "). Skipping.");
		}
	}
	
	public boolean shallDisplayNotificationForGcm(GcmMessageBase message)
	{
		// Defaults to showing, and a notification is suppressed only while an activity is
		// recorded.
		boolean shallDisplay = true;
		
		Long gameId = message.getGameIdSafe(); 
		
		if (CurrentActivity != null)
		{
			Class currentClass = CurrentActivity.getClass();

			if (message instanceof ChatMessageGcm)
			{
				// Chat messages are hidden while the hand setup or score comparison screen is in
				// front. This check compares exact classes, whereas the score check below also
				// accepts subclasses.
				shallDisplay = !(
					currentClass.equals(HandSetupActivity.class) ||
					currentClass.equals(ScoreComparisonActivity.class));
			}
			else
			{
				// we received some other type of message
				if (CurrentActivity instanceof ScoreComparisonActivity)
				{
					ScoreComparisonActivity scoreActivity = ((ScoreComparisonActivity)CurrentActivity);
					// Example: a non-chat message for game 7 is hidden while the score screen
					// shows game 7, and shown while it shows game 8. A message without a game id
					// is always shown here.
					if (gameId != null && gameId.equals(scoreActivity.getGameId()))
					{
						// we already have the current score matrix visible - no need for unwanted disturbances
						shallDisplay = false;
					}
				}
				else if (currentClass.equals(GameOverviewActivity.class))
				{
					// Non-chat messages are always hidden on the game overview screen.
					shallDisplay = false;
				}
			}
		}
		
		return shallDisplay;
	}
	
	public void activityResumed(Activity activity)
	{
		Mylog.d("Activity onResume: " + activity.getClass().getName());
		
		if (CurrentActivity == null)
		{
			IsAnyActivityVisible = true;
			CurrentActivity = activity;
			Container.IngameMessageCreator.register();
		}
		else
		{
			Mylog.d("  already an active activity (" + CurrentActivity.getClass().getName() + "). Skipping.");
		}
	}

	public Context getCurrentContext()
	{
		// Null when no activity is in the foreground.
		return CurrentActivity != null 
				? CurrentActivity.getBaseContext()
				: null;
	}
	
	public Intent createIntentForGame(Context context, Game game)
	{
		Intent intent = null;
		
		if (game != null)
		{
			// Returns null when the game is null, has no local meta, is finished or has not
			// started. Requires Container.UserData to be loaded for the player id.
			GameClientMeta gs = Container.GameState.getGameMeta(game.Id);
			
			if (gs != null && !game.isFinished() && game.isStarted())
			{
				boolean playerIsDoneWithRound = game.isPlayerDoneWithRound(Container.UserData.PlayerId);
				// A player who has finished the current round goes to score comparison; otherwise
				// the player goes to hand setup, both for the current round.
				if (playerIsDoneWithRound)
				{
					intent = ScoreComparisonActivity.createIntent(context, game.Id, game.CurrentRoundNo);
				}
				else
				{
					intent = HandSetupActivity.createIntent(context, game.Id, game.CurrentRoundNo);
				}
			}
		}
		
		return intent;
	}
}
