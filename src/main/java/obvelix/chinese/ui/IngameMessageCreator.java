/*
 * Shows in-app feedback for push messages while an activity is on screen. register subscribes this
 * object to six message types on Container.GcmMessenger, and unregister removes every
 * subscription. Each arriving message is handed to the current activity's UI thread and filtered
 * by recipient. It is then shown as a dialog, a started activity or a screen built from a
 * notification, depending on its type and on whether ActivityManager prefers a system
 * notification. GameStarted is handled apart from that choice.
 */
package obvelix.chinese.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syrano.lang.ExceptionHelper;

import obvelix.chinese.activities.GameOverviewActivity;
import obvelix.chinese.activities.InvitationReplyActivity;
import obvelix.chinese.gcmmessages.GameStarted;
import obvelix.chinese.gcmmessages.GcmMessageBase;
import obvelix.chinese.gcmmessages.HurryUp;
import obvelix.chinese.gcmmessages.Invitation;
import obvelix.chinese.gcmmessages.InvitationResponse;
import obvelix.chinese.gcmmessages.KickedFromGame;
import obvelix.chinese.gcmmessages.PlayerQuit;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.notifications.Notification;
import obvelix.chinese.pubsub.GcmMessageListener;

public class IngameMessageCreator implements GcmMessageListener<GcmMessageBase>
{
	public void register()
	{
		Container.GcmMessenger.subscribe(InvitationResponse.class, this);
		Container.GcmMessenger.subscribe(Invitation.class, this);
		Container.GcmMessenger.subscribe(GameStarted.class, this);
		Container.GcmMessenger.subscribe(PlayerQuit.class, this);
		Container.GcmMessenger.subscribe(HurryUp.class, this);
		Container.GcmMessenger.subscribe(KickedFromGame.class, this);
	}
	
	public void unregister()
	{
		Container.GcmMessenger.unsuscribeAll(this);
	}
	
	@Override
	public void onGcmMessageReceived(final GcmMessageBase message, final Context context)
	{
		// With no activity in front, the message is dropped here and never shown in-app.
		if(Container.ActivityManager.CurrentActivity != null)
		{
			Container.ActivityManager.CurrentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					onMessageReceived_ui(message, context);
				};
			});
		}
	}
	
	public void onMessageReceived_ui(GcmMessageBase message, Context context)
	{
		// Only when we got no activity context do we show nothing in the onward code
		Activity currentActivity = Container.ActivityManager.CurrentActivity;
		
		// The activity is read again on the UI thread because it may have changed between posting
		// and running; a null activity, missing user data or a message for another player ends
		// handling.
		if (currentActivity == null) return;
		if(Container.UserData == null) return;
		if(!message.isAddressedTo(Container.UserData.PlayerId)) return;
		
		try
		{
			Mylog.d("IngameMessageCreator.onMessageReceived_ui. Messagetype: " + message.getClass().getName());
			
			// In-app display happens only when ActivityManager decides that no system notification
			// should be shown for this message.
			if(!Container.ActivityManager.shallDisplayNotificationForGcm(message))
			{
				if(message instanceof InvitationResponse)
				{
					InvitationResponse m = (InvitationResponse)message;
					showInvitationResponse(m);
				}
				if(message instanceof Invitation) 
				{
					Invitation m = (Invitation)message;
					showInvitation(m);
				}
 
				// PlayerQuit, KickedFromGame and HurryUp have no dedicated dialog and are shown
				// from the Notification that NotificationCreator builds.
				if(shallShowUsingNotificationCreator(message))
				{
					showMessageUsingNotificationCreator(message, currentActivity);
				}
			}
			
			// GameStarted is announced whether or not a notification is used, except while the
			// game overview is already showing.
			if(message instanceof GameStarted && !(currentActivity instanceof GameOverviewActivity))
			{
				GameStarted m = (GameStarted)message;
				showGameStarted(m);
			}
		}
		catch (Exception ex)
		{
			// Any failure while showing is logged with its stack trace and reported to the user
			// through ErrorHandler, so it does not escape the UI-thread runnable.
			Mylog.e(ExceptionHelper.getStackTraceAsString(ex));
			Container.ErrorHandler.showAndLogError(currentActivity, ex);
		}
	}

	private boolean shallShowUsingNotificationCreator(Object message)
	{
		boolean show = message instanceof PlayerQuit;
		show |= message instanceof KickedFromGame;
		show |= message instanceof HurryUp;
		return show;
	}
	
	public void showInvitation(Invitation invitation)
	{
		// Only the invitee gets the reply screen; it is started for a result with
		// InvitationReplyDialogIntentCode, so the answer returns to the current activity.
		if(invitation.InviteeId.equals(Container.UserData.PlayerId))
		{
			Intent intent = InvitationReplyActivity.createIntent(Container.ActivityManager.CurrentActivity, invitation);
			Container.ActivityManager.CurrentActivity.startActivityForResult(intent, GameOverviewActivity.InvitationReplyDialogIntentCode);
		}
	}
	
	public void showGameStarted(GameStarted message)
	{
		String opponents = message.Game.GamePlayers.humanReadableOpponentList(Container.UserData.PlayerId);
		String messageText = String.format("Game against %s has started", opponents);
		Container.Dialog.showOkMessage(Container.ActivityManager.CurrentActivity, messageText);
	}
	
	private void showInvitationResponse(InvitationResponse message)
	{
		// Only the inviter is told of the answer.
		if(Container.UserData == null || !Container.UserData.PlayerId.equals(message.InviterId)) return;
		
		String s = message.Accepted ? "accepted" : "declined";
		String messageText = String.format("%s has %s your invitation", message.InviteeNick, s);
		Container.Dialog.showOkMessage(Container.ActivityManager.CurrentActivity, messageText);
	}
	
	private void showMessageUsingNotificationCreator(Object message, Context context)
	{
		Notification note = Container.NotificationCreator.createNotificationFrom(message, context);
		showMessageFromNotification(note, context);
	}
	
	private void showMessageFromNotification(Notification note, Context context)
	{
		// A null notification shows nothing. A popup notification starts the top intent popped
		// from its BackStack; any other kind shows its title and text in an OK dialog.
		if(note != null)
		{
			if(note.IsFirstIntentAPopup)
			{
				Intent firstIntent = note.BackStack.pop();
				context.startActivity(firstIntent);
			}
			else
			{
				Container.Dialog.showOkMessage(context, note.Title, note.Text);
			}
		}
	}
}
