/*
 * Fetches a Google auth token for an account email off the UI thread and hands it to a callback.
 * doInBackground builds an audience scope from Container's OAuth client id, asks GoogleAuthUtil
 * for a token, and wraps either the email and token pair or the thrown exception in a
 * ReturnContext. onPostExecute then runs on the UI thread: it hides every load indicator, and
 * either passes the token to the callback or shows and logs an error. Callers start it with
 * execute(String).
 */
package obvelix.chinese.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.IOException;

import obvelix.chinese.business.entities.ReturnContext;
import obvelix.chinese.interfaces.IGenericCallback;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.ui.LoadIndicator;

public class GoogleAuthTokenFetcher extends AsyncTask<Object, Void, ReturnContext<Context>> {

	protected final Context _context;
	protected final IGenericCallback<String> _callback;
	
	public GoogleAuthTokenFetcher(Context context, IGenericCallback<String> callback) {
		_context = context;
		_callback = callback;
	}
	
	public void execute(String email) {
		super.execute(email);
	}
	
	@Override
	protected ReturnContext<Context> doInBackground(Object... params) {
		ReturnContext<Context> result;
        try {
        	// params[0] must be the email passed to execute(String). Any other type throws
        	// ClassCastException, which the catch turns into an error result.
        	String email = (String)params[0];
        	String clientId = Container.getOauthClientId();
        	// Example: client id 123 gives the scope audience:server:client_id:123.
        	String authScope = "audience:server:client_id:" + clientId;
        	String debugText = "Authing user " + email + " for client id " + clientId + ", scope: " + authScope;
        	Mylog.d(debugText);
        	Account account = new Account(email, "com.google");
        	String authToken = GoogleAuthUtil.getToken(_context, account, authScope);
        	// The email is carried along with the token only so the success log in onPostExecute
        	// can show it.
        	result = new ReturnContext<Context>(_context, new String[]{email, authToken});
        } catch(Exception ex) {
			result = new ReturnContext<Context>(_context, ex);
        }
        return result;
	}
	
	@Override
	protected void onPostExecute(ReturnContext<Context> result) {
		super.onPostExecute(result);
		LoadIndicator.hideAll();
		// Success and failure are told apart only by the type of ReturnVal. A String[] holds
		// {email, token}.
		if(result.ReturnVal instanceof String[]) {
			String[] returnValArray = (String[])result.ReturnVal;
			Mylog.i("Authed with email " + returnValArray[0]);
			_callback.callBack(returnValArray[1]);
		}
		if(result.ReturnVal instanceof IOException) {
			String errorText = "I/O error while attempting to verify gmail account: " + ((IOException)result.ReturnVal).getMessage();
			Container.ErrorHandler.showError(result.Context, errorText);
			Mylog.e(errorText);
		} else if(result.ReturnVal instanceof Exception) {
			Exception ex = (Exception)result.ReturnVal;
			String exText = ex.getMessage();
			// A message of just "unknown", in any letter case and with any padding, is replaced
			// with a hint that the APK must be signed.
			if(exText != null && "unknown".equals(exText.toLowerCase().trim())) {
				exText = "unknown - are you running an unsigned APK? Must be signed for Google to accept the auth.";
			}
			String errorText = "Authentication error with Google: " + exText;
			Container.ErrorHandler.showError(result.Context, errorText);
			Mylog.e(errorText);
		}
	}
	
}
