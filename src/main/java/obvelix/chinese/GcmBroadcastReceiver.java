/*
 * Registers for Google Cloud Messaging through GoogleCloudMessaging and parses incoming GCM
 * intents. register runs the blocking gcm.register call on an AsyncTask, stores the result in
 * Container.GcmRegistrationId and reports failures on the UI thread. handleMessage, also used by
 * GCMIntentService, stores any registration_id extra. It then turns the "type" and "object" extras
 * into a typed object via reflection and the JSON serializer and publishes it on
 * Container.GcmMessenger.
 */
package obvelix.chinese;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import obvelix.chinese.interfaces.IGcmHandler;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;

public class GcmBroadcastReceiver extends BroadcastReceiver implements IGcmHandler {

    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Stops a second register call from starting another background task while one runs; cleared
     * in onPostExecute whether or not registration worked.
     */
    private boolean _isWaitingForAnswer = false;

    @Override
    public void register(final Activity activity) {
        if(_isWaitingForAnswer)
            return;
        _isWaitingForAnswer = true;

        final Context appContext = activity.getApplicationContext();
        GCMRegistrar.checkDevice(appContext);
        GCMRegistrar.checkManifest(appContext);

        AsyncTask<Object, Object, Exception> task = new AsyncTask<Object, Object, Exception>() {
            @Override
            protected Exception doInBackground(Object... objects) {
                // Only IOException is caught and returned; a null result means success.
                Exception e = null;
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(appContext);
                try {
                    Mylog.i("GcmBroadcastReceiver registering for GCM");
                    Container.GcmRegistrationId = gcm.register(SENDER_ID);
                    Mylog.i("GcmBroadcastReceiver registered with ID " + Container.GcmRegistrationId);
                } catch (IOException ioe) {
                    e = ioe;
                }
                return e;
            }

            @Override
            protected void onPostExecute(Exception e) {
                _isWaitingForAnswer = false;
                if(e != null) {
                    // Prefers the activity currently on screen, since the one that started
                    // registration may be gone when the task ends.
                    Activity activityForError = activity;
                    if(Container.ActivityManager.CurrentActivity != null)
                        activityForError = Container.ActivityManager.CurrentActivity;
                    Container.ErrorHandler.showAndLogError(activityForError, e);
                }
            }
        };
        task.execute(null, null, null);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        handleMessage(context, intent);
    }

    public static void handleMessage(Context context, Intent intent) {
        try {
            Container.setDebugMode(context);
            String jsonString = intent.getStringExtra("object");
            String objectTypeString = intent.getStringExtra("type");
            Mylog.d("GCM Receive: Type: [" + objectTypeString + "] Data: [" + jsonString + "]");

            // Runs before the payload check, so intents carrying only a registration ID still
            // store it.
            handleRegsitrationId(intent);

            if (objectTypeString != null && jsonString != null) {
                try {
                    // The type extra must be a fully qualified class name; an unknown name is
                    // logged and the message dropped.
                    Class objectType = Class.forName(objectTypeString);
                    Object o = Container.Serializer.deserialize(objectType, jsonString);
                    Container.GcmMessenger.send(objectType, o, context);
                } catch (ClassNotFoundException e) {
                    Mylog.e("Class not found in GCM onMessage: " + objectTypeString);
                }
            }
        } catch(Exception ex) {
            // Any other failure, including deserialization errors, is logged rather than thrown
            // back to the broadcast system.
            Mylog.e("GCM onReceive failed", ex);
        }
    }

    private static void handleRegsitrationId(Intent intent) {
        String regId = intent.getStringExtra("registration_id");
        if(regId != null)
            Container.storeRegistrationId(regId);
    }
}
