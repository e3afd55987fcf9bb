/*
 * Turns push messages of several game types into status-bar notifications and keeps the locally
 * saved game state in step with them. registerForGameUpdates subscribes this listener to nine
 * message types on Container.GcmMessenger, and unregister drops all its subscriptions. Each
 * received message is checked against the current user and may be turned into a Notification by
 * the instanceof dispatch in createNotificationFrom. Whether or not a notification is shown, game
 * updates and chat messages are then applied to Container.GameState, which is saved once if either
 * changed it. The create methods return null when no notification is wanted; otherwise each sets a
 * back stack whose top is the screen to open.
 */
package obvelix.chinese.notifications;

import android.content.Context;
import android.content.Intent;

import obvelix.chinese.R;
import obvelix.chinese.activities.ChatActivity;
import obvelix.chinese.activities.GameOverActivity;
import obvelix.chinese.activities.GameOverviewActivity;
import obvelix.chinese.activities.HandSetupActivity;
import obvelix.chinese.activities.InvitationReplyActivity;
import obvelix.chinese.activities.ScoreComparisonActivity;
import obvelix.chinese.business.entities.GameClientMeta;
import obvelix.chinese.gcmmessages.ChatMessageGcm;
import obvelix.chinese.gcmmessages.GameStarted;
import obvelix.chinese.gcmmessages.GameUpdate;
import obvelix.chinese.gcmmessages.GcmMessageBase;
import obvelix.chinese.gcmmessages.HurryUp;
import obvelix.chinese.gcmmessages.Invitation;
import obvelix.chinese.gcmmessages.InvitationResponse;
import obvelix.chinese.gcmmessages.KickedFromGame;
import obvelix.chinese.gcmmessages.PlayerActed;
import obvelix.chinese.gcmmessages.PlayerJoined;
import obvelix.chinese.gcmmessages.PlayerQuit;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.pubsub.GcmMessageListener;
import obvelix.chinese.pubsub.messages.ChatUpdatedMessage;
import obvelix.chinese.pubsub.messages.GameUpdatedMessage;

public class NotificationCreator implements GcmMessageListener<GcmMessageBase>
{
	public void registerForGameUpdates()
    {
        Container.GcmMessenger.subscribe(GameStarted.class, this);
        Container.GcmMessenger.subscribe(HurryUp.class, this);
        Container.GcmMessenger.subscribe(KickedFromGame.class, this);
        Container.GcmMessenger.subscribe(PlayerActed.class, this);
        Container.GcmMessenger.subscribe(InvitationResponse.class, this);
        Container.GcmMessenger.subscribe(Invitation.class, this);
        Container.GcmMessenger.subscribe(PlayerQuit.class, this);
        Container.GcmMessenger.subscribe(PlayerJoined.class, this);
        Container.GcmMessenger.subscribe(ChatMessageGcm.class, this);
    }

    public void unregister()
    {
    	Container.GcmMessenger.unsuscribeAll(this);
    }
	
    /**
     * Any RuntimeException is logged through Container.ErrorHandler and then rethrown, so the
     * caller still sees the failure.
     */
    @Override
    public void onGcmMessageReceived(GcmMessageBase message, Context context)
    {
    	try
    	{
        	Mylog.i("NotifcationSetter.Message received: " + message.getClass().getSimpleName());

        	//If this is the flow coming from GCM intent service, there is a good chance that GameState class has not been initialized.
			Container.ensureGameDataLoaded(context);
    	
    		//Only react on messages to this user. Messages can also be received but adressed to other players on the same device. 
            if (Container.UserData == null || !message.isAddressedTo(Container.UserData.PlayerId))
            	return;
            
            // The activity manager decides whether to deploy, and createNotificationFrom may still
            // return null for types or cases that need no notification.
            if (Container.ActivityManager.shallDisplayNotificationForGcm(message))
            {
                Notification note = createNotificationFrom(message, context);
                if (note != null)
                	note.deploy(context);
            }
            
            //Since updates to local data (saved game state) should be done regardless of whether the user sees the update in UI right away, this is also done here.
            boolean updated = false;
            // The non-short-circuit |= runs both steps even when the first one reports a change.
            updated |= saveGameUpdate(message, context);
            updated |= processChatMessage(message, context);
            
            // State is saved once, and only when a step changed it.
            if (updated)
            	Container.GameState.save(context); 
    	}
    	catch (RuntimeException ex)
    	{
    		Container.ErrorHandler.logError(ex);
    		throw ex;
    	}

        
    }

    
    
    /**
     * Counts the chat message as unread on its game's metadata and notifies UI listeners. Returns
     * true so the caller saves state, or false for any non-chat message.
     */
    private boolean processChatMessage(GcmMessageBase message, Context context) 
	{
    	if (!(message instanceof ChatMessageGcm))
    	{
    		return false;
    	}
    	
    	ChatMessageGcm chatMessage = (ChatMessageGcm)message;
    	
    	//Update unread chat message count
    	GameClientMeta gameMeta = Container.GameState.getGameMeta(chatMessage.getGameIdSafe());
    	gameMeta.UnreadChatMessageCount ++;
    	
    	//Notify UI components to update according to new state
    	ChatUpdatedMessage cum = new ChatUpdatedMessage(chatMessage.Message);
       	Container.Messenger.send(cum);
    	
		return true;
		
	}



	/**
	 * Applies a GameUpdate's game to GameState and broadcasts GameUpdatedMessage only if that
	 * reported a change; any other message returns false.
	 */
	private boolean saveGameUpdate(Object message, Context context)
    {
        boolean updated = false;
        if (message instanceof GameUpdate)
        {
        	Container.ensureGameDataLoaded(context);
			GameUpdate update = (GameUpdate) message;
			updated = Container.GameState.update(update.Game);
            if (updated)
            {
            	Container.Messenger.send(new GameUpdatedMessage(update.Game));
            	Mylog.d("Saved updated game data for game " + update.Game.Id);
            }
            
        }
        
        return updated;
    }
    
	/**
	 * Checks the types in the order below and builds a notification for the first match; any other
	 * message yields null.
	 */
	public Notification createNotificationFrom(Object message, Context context)
	{
		Notification note = null;
		if ((message instanceof GameStarted))
		{
			note = this.createGameStartedNotification((GameStarted)message, context);
		}
		else if ((message instanceof PlayerActed))
		{
			note = this.createPlayerActedNotification((PlayerActed)message, context);
		}
		else if ((message instanceof InvitationResponse))
		{
			note = this.createInvitationResponseNotification((InvitationResponse)message, context);
		}
		else if ((message instanceof Invitation))
		{
			note = this.createInvitationNotification((Invitation)message, context);
		}
		else if ((message instanceof PlayerJoined))
		{
			note = this.createPlayerJoinedNotification((PlayerJoined)message, context);
		}
		else if ((message instanceof PlayerQuit))
		{
			note = this.createPlayerQuitNotification((PlayerQuit)message, context);
		} 
		else if ((message instanceof HurryUp))
		{
			note = this.createHurryUpNotification((HurryUp)message, context);
		}
		else if ((message instanceof KickedFromGame))
        {
            note = this.createKickedFromGameMessage((KickedFromGame) message, context);
        }
		else if ((message instanceof ChatMessageGcm))
		{
			note = this.createChatMessageNotification((ChatMessageGcm)message, context);
		}
		
		return note;
	}
	
	/**
	 * Takes its id from the game id, so a newer chat notification for the same game replaces the
	 * older one. The back stack runs, bottom to top: overview, the game's own screen when one can
	 * be created, then chat, which the tap opens.
	 */
	private Notification createChatMessageNotification(ChatMessageGcm gcm, Context context)
	{
		Notification note = new Notification();
		note.setIdFromGameId(gcm);
		note.Title = formatResourceString(context, R.string.notif_chat_title, gcm.Message.SenderNick);
		note.Text = gcm.Message.Text;
		Game game = Container.GameState.Games.getGame(gcm.getGameIdSafe());
		Intent gameIntent = Container.ActivityManager.createIntentForGame(context, game);
		note.BackStack.push(new Intent(context, GameOverviewActivity.class));
		if (gameIntent != null)
			note.BackStack.push(gameIntent);
		note.BackStack.push(ChatActivity.createIntent(context, gcm.Message.GameId));
		return note;
	}

	/**
	 * When the game is held locally, the text names the opponents and the tap opens hand setup for
	 * the current round. Otherwise a generic text is shown, the next refresh is flagged, and the
	 * tap opens the overview. Example: HoursLeft 3 gives "Only 3 hours left to act".
	 */
	private Notification createHurryUpNotification(HurryUp message, Context context) 
	{
		Notification note = new Notification();
		note.Title = "Hurry up!";
		Game game = Container.GameState.Games.getGame(message.GameId);
		Intent handSetupIntent = null;
		
		if (game != null)
		{
			String nicksAsString = game.GamePlayers.humanReadableOpponentList(Container.UserData.PlayerId);
			note.Text = String.format("Only %s hours left to act in game against %s", message.HoursLeft, nicksAsString);
			handSetupIntent = HandSetupActivity.createIntent(context, game.Id, game.CurrentRoundNo);
		}
		else 
		{
			note.Text = String.format("Only %s hours left to act", message.HoursLeft);
			Container.GameState.DoRefreshNextTime = true;
		}
		
		
		note.BackStack.push(new Intent(context, GameOverviewActivity.class));
		if (handSetupIntent != null)
			note.BackStack.push(handSetupIntent);
		return note;
	}

    /**
     * Returns null when the game is not held locally. Otherwise it names the opponents and round,
     * opens the overview, and records the game id in GameJustEnded.
     */
    private Notification createKickedFromGameMessage(KickedFromGame message, Context context)
    {
        Notification note = new Notification();
        note.Title = "You were kicked from game";

        Game game = Container.GameState.Games.getGame(message.GameId);
        if (game == null)
            note = null;
        else
        {
            String nicksAsString = game.GamePlayers.humanReadableOpponentList(Container.UserData.PlayerId);
            note.Text = String.format("You were idle too long against %s (round %s)", nicksAsString, game.CurrentRoundNo);
            note.BackStack.push(new Intent(context, GameOverviewActivity.class));
            Container.GameState.GameJustEnded = message.GameId;
        }
        return note;
    }

	/**
	 * Returns null unless the current player is the invitee. The invitee's notification opens the
	 * reply screen above the overview and flags a refresh.
	 */
	protected Notification createInvitationNotification(Invitation invitation, Context context)
	{
		Notification note;

		//Only display notification if you are the invitee.
		if (!invitation.InviteeId.equals(Container.UserData.PlayerId))
		{
			note = null;
		}
		else
		{
			note = new Notification();
			note.Title = "Game invitation";
			note.Text = String.format("%s is inviting you to a game of %s", invitation.InviterNick, invitation.Game.Parameters.gameTypeHuman());
			note.BackStack.push(new Intent(context, GameOverviewActivity.class));
			note.BackStack.push(InvitationReplyActivity.createIntent(context, invitation));
			Container.GameState.DoRefreshNextTime = true;
		}

		return note;
	}

	/**
	 * Only a declined invitation produces a notification; it gets a title naming the invitee and
	 * no text.
	 */
	private Notification createInvitationResponseNotification(InvitationResponse reply, Context context)
	{
		Notification note;
		if (reply.Accepted)
		{
			note = null; //Someone accepted your invitation - nothing to tell here.
		}
		else
		{
			note = new Notification();
			note.Title = String.format("%s declined your game invitation", reply.InviteeNick);
			note.BackStack.push(new Intent(context, GameOverviewActivity.class));
		}
		
		return note;
	}

	/**
	 * Notifies only when the message marks the round as over; any earlier act returns null.
	 */
	protected Notification createPlayerActedNotification(
			PlayerActed message, Context context)
	{
		Notification notification;
		if (!message.IsRoundOver)
		{
			Mylog.d("Round is not over, returning without creating notification.");
			notification = null;
		}
		else
		{
			notification = createPlayerActedWithRoundNotification(message, context);
		}
		return notification;
	}
	
	/**
	 * Text is set before it is handed to GameOverActivity, so that screen receives the same words
	 * as the notification.
	 */
	private Notification createGameOverByPlayerQuitNotification(PlayerQuit message, Context context)
	{
		Notification note = new Notification();
		note.Title = getResourceString(context, R.string.game_over);
		note.Text = formatResourceString(context, R.string.notif_last_player_left, message.Nick);
		note.BackStack.push(new Intent(context, GameOverviewActivity.class));
		note.BackStack.push(GameOverActivity.createIntent(context, note.Text, message.Game));
		note.IsFirstIntentAPopup = true;
		return note;
	}

	private Notification createPlayerActedWithRoundNotification(PlayerActed message, Context context)
	{
		Notification note = new Notification();
		String nicksAsString = message.Game.GamePlayers.humanReadableOpponentList(Container.UserData.PlayerId);
		// Example: with three players the text reads "<opponents> have acted (round 4)"; with two
		// it reads "has acted". The tap opens the score comparison for that game and round.
		String s = message.Game.PlayerCount > 2 ? "have acted" : "has acted";
		note.Title = getResourceString(context, R.string.notif_next_round);
		note.Text = String.format("%s %s (round %s)", nicksAsString, s, message.RoundNo);
		note.BackStack.push(new Intent(context, GameOverviewActivity.class));
		note.BackStack.push(ScoreComparisonActivity.createIntent(context, message.Game.Id, message.RoundNo));
		Mylog.i("Intent created for ScoreComparisonActivity, GameId " + message.Game.Id + ", RoundNo: " + message.RoundNo);
		return note;
	}

	/**
	 * The tap opens hand setup for the game's current round, and the verb follows the same
	 * player-count rule: more than two players gives "are in".
	 */
	protected Notification createGameStartedNotification(GameStarted message, Context context) 
	{
		Notification note = NewNotification();
		String nicksAsString = message.Game.GamePlayers.humanReadableOpponentList(Container.UserData.PlayerId);
		String s = message.Game.PlayerCount > 2 ? "are in" : "is in";
		note.Title = "Game started";
		note.Text = nicksAsString + " " + s;
		note.BackStack.push(new Intent(context, GameOverviewActivity.class));
		note.BackStack.push(HandSetupActivity.createIntent(context, message.Game.Id, message.Game.CurrentRoundNo));
		return note;
	}
	
	/**
	 * Only the game's host is told about a new player; everyone else gets null.
	 */
	public Notification createPlayerJoinedNotification(PlayerJoined message, Context context)
	{
		Notification note;
		if (!Container.UserData.PlayerId.equals(message.Game.HostPlayerId))
		{
			note = null;
		}
		else
		{
			note = NewNotification();
			note.Title = "Player joined";
			note.Text = String.format("%s has joined the game", message.Nick);
			note.BackStack.push(new Intent(context, GameOverviewActivity.class));
		}
		return note;
	}

	/**
	 * A quit that ends the game gets the game-over notification; otherwise only a title naming the
	 * quitter is set.
	 */
	public Notification createPlayerQuitNotification(PlayerQuit message, Context context)
	{
		Notification note;
		if (message.IsGameOver)
		{
			note = createGameOverByPlayerQuitNotification(message, context);
		}
		else
		{
			note = NewNotification();
			String quitterNick = message.Nick;
			note.Title = String.format("%s left the game", quitterNick);
			note.BackStack.push(new Intent(context, GameOverviewActivity.class));
		}
		return note;
	}

	/**
	 * Instance factory used by several create methods; a subclass can override it to supply its
	 * own Notification.
	 */
	protected Notification NewNotification() 
	{
		return new Notification();
	}

	protected String getResourceString(Context context, int resourceId)
	{
		return context.getResources().getString(resourceId);
	}
	
	/**
	 * The resource string serves as the String.format pattern, and ps fill its placeholders in
	 * order.
	 */
	protected String formatResourceString(Context context, int resourceId,
			Object... ps)
	{
		return String.format(context.getResources().getString(resourceId), ps);
	}	
	
}
