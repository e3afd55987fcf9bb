/*
 * Test double for the token fetcher that never contacts Google. doInBackground returns the given
 * email with a fixed debug token, so onPostExecute always takes the success path and calls the
 * callback.
 */
package obvelix.chinese.auth;

import android.content.Context;

import obvelix.chinese.business.entities.ReturnContext;
import obvelix.chinese.interfaces.IGenericCallback;

public class GoogleAuthTokenFetcherFake extends GoogleAuthTokenFetcher  {
	
	public GoogleAuthTokenFetcherFake(Context context, IGenericCallback<String> callback) {
		super(context, callback);
	}
	
	@Override
	protected ReturnContext<Context> doInBackground(Object... params) {
		String email = (String)params[0];
		String authToken = "DEBUG AUTH TOKEN CREATED BY CS-CLIENT";
		return new ReturnContext<Context>(_context, new String[]{email, authToken});
	}
	
}
