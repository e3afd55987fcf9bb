/*
 * Registers the device with Google Cloud Messaging through the GCMRegistrar helper and receives
 * the platform's callbacks as an intent service. register either reuses an already stored
 * registration ID or starts a new registration. _isWaitingForAnswer blocks repeat requests until
 * onRegistered, onError, onUnregistered or onDestroy clears it. New or existing IDs go to
 * Container.storeRegistrationId, and incoming messages are handed to
 * GcmBroadcastReceiver.handleMessage so both receive paths share one parser.
 */
package obvelix.chinese;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import obvelix.chinese.interfaces.IGcmHandler;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;

public class GCMIntentService extends GCMBaseIntentService implements IGcmHandler {

    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Set only when a registration request is sent; each callback below resets it.
     */
    private boolean _isWaitingForAnswer;

    @SuppressWarnings("unused")
	public GCMIntentService(String senderId) {
        super(senderId);
        log("Constructed with ID " + senderId);
    }

    @SuppressWarnings("unused")
	public GCMIntentService() {
        super(SENDER_ID);
        this.log("Constructed with default ID");
    }

    @Override
    public void register(Activity activity) {
        try {
            Context context = activity.getApplicationContext();
            if (_isWaitingForAnswer)
                return;

            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);

            String regId = GCMRegistrar.getRegistrationId(context);
            // GCMRegistrar returns an empty string when no ID is stored yet.
            if (regId.equals("")) {
                this.log("RegID blank - calling register");
                _isWaitingForAnswer = true;
                GCMRegistrar.register(context, SENDER_ID);
            } else {
                this.log("Already registered", regId);
                Container.storeRegistrationId(regId);
            }
        }catch (UnsupportedOperationException e){
            Container.Dialog.showOkMessage(activity, "Unable to register for could messages",
                    "Please make sure you have the latest Google Play Services package installed");
        }
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        GcmBroadcastReceiver.handleMessage(context, intent);
    }

    @Override
    protected void onError(Context context, String errorId) {
        Mylog.e("GCM registration failed! " + errorId);
        _isWaitingForAnswer = false;
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        this.log("Registered", regId);
        Container.storeRegistrationId(regId);
        _isWaitingForAnswer = false;
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        this.log("Unregistered", regId);
        _isWaitingForAnswer = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Mylog.v("CS GCMIntentService: Destroyed");
        _isWaitingForAnswer = false;
    }


    /**
     * regId must be non-null, since its hashCode is logged alongside the full value.
     */
    private void log(String string, String regId) {
        Mylog.v(
                String.format(
                        "CS GCMIntentService: %s . RegId Hash: %d\nGCMIntentService: %s",
                        string, regId.hashCode(), regId
                )
        );
    }
    private void log(String string) {
        Mylog.v("CS GCMIntentService: " + string);
    }

}
