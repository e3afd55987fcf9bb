/*
 * Describes one status-bar notification, with its title, text and id, plus a stack of intents, and
 * posts it through deploy. Callers set the fields and push intents onto BackStack, bottom screen
 * first. Deploy turns the stack into a one-shot PendingIntent that opens the last pushed screen.
 * It then adds icon, sound and vibration and hands the result to NotificationManager under Id.
 */
package obvelix.chinese.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.io.Serializable;
import java.util.Random;
import java.util.Stack;
import java.util.UUID;

import obvelix.chinese.R;
import obvelix.chinese.gcmmessages.GcmMessageBase;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;

public class Notification implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Transient, so not serialized; a deserialized instance has null here.
	 */
	public transient Stack<Intent> BackStack = new Stack<Intent>();
	
	public boolean IsFirstIntentAPopup;
	public String Title;
	public String Text;
	public int Id;
	
    public Notification()
    {
        Random randomGenerator = new Random();
        Id = randomGenerator.nextInt();
    }
    
    public Notification(String title, String text, int id)
    {
        Title = title;
        Text = text;
        Id = id;
    }
    
    public void setIdFromGameId(GcmMessageBase message)
    {
        Long gameId = message.getGameIdSafe();
        if (gameId != null)
        {
            // Notifications built from the same game id share one Id, so the later one replaces
            // the shown one; e.g. 2147483650 % 2147483647 gives 3.
            Id = (int)(gameId % Integer.MAX_VALUE);
        }
    }
    
    public void deploy(Context context)
	{
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
		        .setContentTitle(Title)
		        .setContentText(Text);
				
		//Set icon
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
		    mBuilder.setSmallIcon(R.drawable.icon);
		}
		else
		{
		    mBuilder.setSmallIcon(R.drawable.club_bw);
		    mBuilder.setColor(context.getResources().getColor(R.color.cs_theme));
		}
		

		
		int notificationId = Id;
		// The stack builder object will contain an artificial back stack for the
		// started Activity.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		
		// Stack iterates bottom first, so intents enter the task stack in push order.
		for (Intent intent : BackStack)
		{
			stackBuilder.addNextIntent(intent);
		}
		
		// The last pushed intent is the screen opened on tap; an empty BackStack makes peek throw
		// EmptyStackException.
		Intent i = BackStack.peek();
		i.setAction(UUID.randomUUID().toString()); //force creation of entirely new intent
		// Id doubles as the request code, and FLAG_ONE_SHOT lets the intent fire only once.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId,
				PendingIntent.FLAG_ONE_SHOT);
		
		mBuilder.setContentIntent(resultPendingIntent);
		
		//Set sound
		String audioUrl = "android.resource://" + Container.getPackageName() + "/" + R.raw.attention;
		mBuilder.setSound(Uri.parse(audioUrl));
		
		//Set vibration if device is in vibrate mode only
		AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if(audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE )
        {
            mBuilder.setDefaults(android.app.Notification.DEFAULT_VIBRATE);
        }

		
		Mylog.d("Deplyoing notification");
		// Gets an instance of the NotificationManager service
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification and issues it.

		android.app.Notification notif = mBuilder.build();
		// Auto-cancel clears the notification after the user taps it.
		notif.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(notificationId, notif);
	}
}
