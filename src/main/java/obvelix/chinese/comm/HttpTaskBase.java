/*
 * Shared base for the JSON HTTP tasks. Subclasses run the request in doInBackground, call
 * setAuthentication on it, then hand the response to readResponse. readResponse turns the status
 * and body into a typed result or a stored exception. Errors are kept in _exception instead of
 * thrown, so onPostExecute can pass the result and the error together to the handler.
 */
package obvelix.chinese.comm;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import obvelix.chinese.auth.PlayerAuthenticationClient;
import obvelix.chinese.errorhandling.ChineseException;
import obvelix.chinese.errorhandling.CsHttpException;
import obvelix.chinese.interfaces.IWebResponseHandler;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.logic.serializing.ISerializer;
import obvelix.chinese.logic.serializing.PassthroughSerializer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class HttpTaskBase<U, V, T> 
	extends AsyncTask<U, V, T>
{

	public static final String HttpAuthHeaderKey = "Authorization";
	protected Class _httpMethod;
	/**
	 * Set during background work and read in onPostExecute; null means the request succeeded.
	 */
	protected Exception _exception;
	protected IWebResponseHandler _responseHandler;
	/**
	 * Defaults to the shared container serializer and is replaced only by
	 * disableJsonDeserializing.
	 */
	private ISerializer _serializer = Container.Serializer;
	protected Class<T> _type;
	
	public void disableJsonDeserializing()
	{
		if (!_type.equals(String.class))
		{
			throw new IllegalStateException("Must instantiate class with String as type parameter in order to disable Json Deserialization");
		}
		
		_serializer = new PassthroughSerializer();
	}
	
	protected T readResponse(HttpResponse response) {
		
		T retObj = null;
		
		try
		{
			int statusCode = response.getStatusLine().getStatusCode();
			String retDataString = safeReadResponseData(response);
			
			Mylog.d("Received:\n" + retDataString + "\n");
			
			// Status 500 gives a CsHttpException, and any other code outside 200–299 gives a
			// BackendException, e.g. 404 with the body. A 2xx with an empty body returns null with
			// no error.
			if(statusCode == 500){
				_exception = new CsHttpException(retDataString, "HTTP response code 500");
			}
			else if(statusCode < 200 || statusCode > 299)
			{
				_exception = new BackendException(statusCode, retDataString);
			}
			else if(retDataString != null && retDataString.length() > 0)
			{
				retObj =  _serializer.deserialize(_type, retDataString);
			}
		}
		catch(Exception e){
			_exception = e;
		}
		return retObj;
	}

	private String safeReadResponseData(HttpResponse response) throws IOException {
		String retDataString = "";	
		HttpEntity he = response.getEntity();
		
		if(he != null){
			InputStream is = he.getContent();
			BufferedReader rd = new BufferedReader(
					new InputStreamReader(is));
			
			String line = null;
			while((line = rd.readLine()) != null){
				// Lines are joined without separators, so newlines in the body are dropped.
				retDataString += line;
			}
		}
		
		return retDataString;
	}

	protected void setAuthentication(HttpRequestBase action) throws UnsupportedEncodingException {
		PlayerAuthenticationClient pac = new PlayerAuthenticationClient();

		// The version is part of the auth string, so the request stops here if it is missing.
		if(Container.VersionCode == null)
		{
			throw new ChineseException("Container.Version is null when attempting to send HTTP request");
		}

		String authString = pac.createAuthString(Container.UserData.PlayerId, Container.UserData.PlayerAccessToken, Container.VersionCode);
		action.setHeader(HttpAuthHeaderKey, authString);
	}

	public HttpTaskBase(){
	}
	
	public HttpTaskBase(Class<T> returnType){
		this();
		_type = returnType;
	}
	
	public HttpTaskBase(Class<T> returnType, IWebResponseHandler responseHandler){
		this();
		_type = returnType;
		_responseHandler = responseHandler;
	}
}
