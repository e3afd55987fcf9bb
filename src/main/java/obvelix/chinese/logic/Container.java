/*
 * Static service locator holding the app's shared services and settings, which other classes reach
 * through its public static fields. A static initializer runs reset once when the class loads, and
 * init runs it again to build fresh instances of the activity manager, game state, messengers,
 * notification and message creators, network helper and Fabric wrapper. ensureGameDataLoaded must
 * run with a Context before code reads UserData, DevSettings or VersionCode, since only it fills
 * them. It also sets debug mode once, which decides whether Mylog output is silenced.
 */
package obvelix.chinese.logic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.syrano.android.comm.NetworkHelper;
import com.syrano.pubsub.NilzMessenger;

import java.util.logging.Logger;

import obvelix.chinese.GCMIntentService;
import obvelix.chinese.GcmBroadcastReceiver;
import obvelix.chinese.auth.GoogleAuthTokenFetcher;
import obvelix.chinese.auth.GoogleAuthTokenFetcherFake;
import obvelix.chinese.business.entities.ClientGameState;
import obvelix.chinese.business.entities.DevSettings;
import obvelix.chinese.business.entities.SharedPrefsSavable;
import obvelix.chinese.business.entities.UserData;
import obvelix.chinese.comm.BackendWrapper;
import obvelix.chinese.errorhandling.CsErrorHandler;
import obvelix.chinese.errorhandling.ErrorReportSender;
import obvelix.chinese.interfaces.IGcmHandler;
import obvelix.chinese.interfaces.IGenericCallback;
import obvelix.chinese.logging.FakeLogGateway;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.serializing.CsJacksonSerializer;
import obvelix.chinese.logic.serializing.ISerializer;
import obvelix.chinese.metrics.FabricWrapper;
import obvelix.chinese.notifications.NotificationCreator;
import obvelix.chinese.pubsub.GcmPubSubMessenger;
import obvelix.chinese.ui.DialogFactory;
import obvelix.chinese.ui.IngameMessageCreator;

public class Container 
{
	/**
	 * Null until ensureGameDataLoaded sets it.
	 */
	public static Integer VersionCode;
	/**
	 * Serializer, Backend, ErrorHandler and Dialog are created once, when the class loads, and
	 * reset never replaces them.
	 */
	public static ISerializer Serializer = new LoggingSerializer(new CsJacksonSerializer());
	public static BackendWrapper Backend = new BackendWrapper();
	public static CsErrorHandler ErrorHandler = new CsErrorHandler();
	public static NilzMessenger Messenger;
	public static GcmPubSubMessenger GcmMessenger;
	public static UserData UserData;
	public static ClientGameState GameState; // Use Backend (REST API) if you need to alter any data
	public static DialogFactory Dialog = new DialogFactory();
	public static ErrorReportSender ErrorReporter;
 	public static String GcmRegistrationId;
	public static NotificationCreator NotificationCreator;
	public static IngameMessageCreator IngameMessageCreator;
	public static NetworkHelper NetworkHelper;
	public static ActivityManager ActivityManager;
	/**
	 * Latch that makes setDebugMode compute once per class load; reset does not clear it.
	 */
	private static boolean _isDebugModeSet = false; 
	public static FabricWrapper Fabric;
	public static boolean IsUnitTesting = false;
	public static boolean DebugMode;
	public static DevSettings DevSettings;
	
	/* Backend targets */
	public static String HostTekna = "192.168.101.45:8888";
	public static String HostHome = "192.168.1.103:8888";
	public static String HostProd = "cardgame.example";
	public static String HostDev = "cardgame-dev.example";
	
	private static final String ClientIdAppSpot = "YOUR_APPSPOT_OAUTH_CLIENT_ID";
	private static final String ClientIdLocalhost = "YOUR_LOCALHOST_OAUTH_CLIENT_ID";

	public static String getOauthClientId()
	{
		// The OAuth client id follows the current backend host: any host containing appspot.com
		// gets the AppSpot id, and every other host gets the localhost id.
		return BackendWrapper.Host.contains("appspot.com") ? ClientIdAppSpot : ClientIdLocalhost;
	}
	
	static
	{
		// Runs when the class is first loaded, so the fields are usable before init is called.
		reset();
		Logger.getLogger("CSDN").info("Container.static constructor called");
	}

	public static String getPackageName()
	{
		return "obvelix.chinese";
	}
	
	public static void init()
	{
		reset();
	}

	/*
	 * Important! All singletons must be reset when this static method is called!
	 */
	private static void reset()
	{
		// Leaves UserData, DevSettings, VersionCode and GcmRegistrationId untouched, so they
		// survive init. GameState is replaced, and ensureGameDataLoaded reloads it from storage
		// whenever IsLoaded is false.
		ActivityManager = new ActivityManager();
		
		// Every reset points the backend back at the production host, overriding any earlier
		// change.
		BackendWrapper.Host = HostProd;

		GameState = new ClientGameState();
		Messenger = new NilzMessenger();
		GcmMessenger = new GcmPubSubMessenger();
		ErrorReporter = new ErrorReportSender();
		NotificationCreator = new NotificationCreator();
		IngameMessageCreator = new IngameMessageCreator();
		NetworkHelper = new NetworkHelper();
		// Unregistering and registering for game updates both act on the notification creator
		// created just above.
		NotificationCreator.unregister();
		
		Fabric = new FabricWrapper();
		
		NotificationCreator.registerForGameUpdates();
		
		Logger.getLogger("CSDN").info("Container.reset() completed.");
	}

	public static void ensureGameDataLoaded(Context context)
	{
		// Remember UserData and GameState instances - we don't need to load them from disk if they exists in memory
		if (!IsUnitTesting)
		{
			// Skipped entirely under unit tests, where callers must set these fields themselves.
			setDebugMode(context);
			
			// GameState is reloaded when null or not loaded, but UserData and DevSettings only
			// when null, so an instance already in memory is kept.
			if (GameState == null || !GameState.IsLoaded)
			{
				GameState = SharedPrefsSavable.load(ClientGameState.class, context);
			}
			
			if (UserData == null)
			{
				UserData = SharedPrefsSavable.load(UserData.class, context);
			}

			if (Container.DevSettings == null)
			{
				// DevSettings depends on DebugMode, which is why setDebugMode runs first above.
				Container.DevSettings = DevSettings.getInstance(context, Container.DebugMode);
			}

			// look up and store the version code
			Container.VersionCode = getVersionCode(context);
		}
	}
	
	public static void setDebugMode(Context context)
	{
		// Only the first call reads the flag, so later calls with any context keep the first
		// result.
		if (!_isDebugModeSet)
		{
			_isDebugModeSet = true;
			// Debuggable when the FLAG_DEBUGGABLE bit is set in the application flags.
			// Non-debuggable builds install the discarding gateway, which silences Mylog.
			DebugMode = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0);
			
			if (!DebugMode)
			{
				Mylog.setGateway(new FakeLogGateway());
			}
		}
		
		// Uses java.util.logging instead of Mylog, so this line is still written after Mylog has
		// been silenced.
		Logger.getLogger("CSDN").info("Debug mode set: " + _isDebugModeSet + ", Logger type: " + Mylog.Gateway.getClass().getName());
	}
	
	public static GoogleAuthTokenFetcher getGoogleAuthTokenFetcher(Context context, IGenericCallback<String> callBack)
	{
		// Goes through useFakeAuthTokenFetcher, so ensureGameDataLoaded must have set DevSettings
		// first.
		return useFakeAuthTokenFetcher()
			? new GoogleAuthTokenFetcherFake(context, callBack)
			: new GoogleAuthTokenFetcher(context, callBack);
	}
	
	/**
	 * Throws if DevSettings has not been loaded yet.
	 */
	public static boolean useFakeAuthTokenFetcher()
	{
		return (DevSettings.FakeAuthTokenFetcher);
	}

	public static int getVersionCode(Context context)
	{
		int versionCode = 0;
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Falls through to return 0 when the app's own package is not found.
			e.printStackTrace();
		}
		
		return versionCode;
	}
	
	public static String getVersionName(Context context)
	{
		String name;
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			name = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			// "?" stands in as the name when the lookup fails.
			name = "?";
		}
		
		return name;
	}

	public static void logout(Context context)
	{
		// Requires UserData to be non-null. Only the player id and token are cleared, the game
		// state becomes an empty new instance, and both are saved so that a restart sees the
		// logged-out state.
		UserData.PlayerId = null;
		UserData.PlayerAccessToken = null;
		GameState = new ClientGameState();

		UserData.save(context);
		GameState.save(context);
	}

	public static IGcmHandler getGcmIntentService()
	{
		// API level 14 and above get the broadcast receiver; older versions get the intent
		// service.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH 
				? new GcmBroadcastReceiver() 
				: new GCMIntentService();
	}

	public static boolean isUserDataNullThenLog(String logTextIfNull)
	{
		// Returns true and logs a warning when UserData is missing, so callers can stop early.
		if (UserData == null)
		{
			Mylog.w("UserData is null: " + logTextIfNull);
			return true;
		}
		return false;
	}

	public static void storeRegistrationId(String regId)
	{
		// Held only in memory; nothing here persists it.
		GcmRegistrationId = regId;
		Mylog.i("Regsitration ID stored: " + regId);
	}
}
