/*
 * Sends an object serialized to JSON as the body of an authenticated POST or PUT in the
 * background. It hands the deserialized reply and any caught exception to the handler. The call
 * method passes the URL and the object as the two execute arguments that doInBackground checks.
 */
package obvelix.chinese.comm;

import obvelix.chinese.interfaces.IWebResponseHandler;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.logic.serializing.ISerializer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class JsonPostPutTask<T> extends HttpTaskBase<Object, Void, T>{

	/**
	 * Leaves _httpMethod null, which doInBackground treats as POST.
	 */
	public JsonPostPutTask(Class<T> returnType, IWebResponseHandler<T> callback)
	{
		super(returnType, callback);
	}
	
	/**
	 * Rejects any method class other than HttpPost or HttpPut.
	 */
	public JsonPostPutTask(Class<T> returnType, Class httpMethod){
		super(returnType);
		if(httpMethod != HttpPost.class 
				&& httpMethod != HttpPut.class){
			throw new IllegalArgumentException("Method must be put or post");
		}
		
		_httpMethod = httpMethod;
	}

	public void call(String url, Object postObject, IWebResponseHandler<T> responseHandler){
		_responseHandler = responseHandler;
		execute(url, postObject);
	}
	
	@Override
	protected T doInBackground(Object... args) {
		if(args.length != 2){
			throw new IllegalArgumentException("Argument length must be exactly 2");
		}
		
		if(!(args[0] instanceof String)){
			throw new IllegalArgumentException("First argument must be string (url)");
		}
		
		String url = (String)args[0];
		_exception = null;
		T retObj = null;
		try
		{
			Container.NetworkHelper.guardForNetworkConnection(Container.ActivityManager.getCurrentContext());
			HttpEntityEnclosingRequestBase action = null;
			// Uses PUT only when exactly HttpPut was given, and POST otherwise.
			if(_httpMethod == HttpPut.class){
				action = new HttpPut(url);
			}
			else{
				action = new HttpPost(url);
			}				
			ISerializer ser = Container.Serializer;
			// The request body always uses Container.Serializer; disableJsonDeserializing changes
			// only how the reply is read.
			String postMessage = ser.serialize(args[1]);
			
			Mylog.d("HTTP POST to url: [" + url + "]\n\r" + postMessage);
			
			HttpClient client = new DefaultHttpClient();
			// Encoded as UTF-8 to match the declared content type.
			StringEntity entity = new StringEntity(postMessage, "UTF-8");
			entity.setContentType("application/json; charset=UTF-8");
			action.setEntity(entity);
			setAuthentication(action);
			HttpResponse response = client.execute(action);
			retObj = readResponse(response);
		}
		catch(Exception ex){
			_exception = ex;
		}
		
		return retObj;
	}
	
	@Override
	protected void onPostExecute(T t) {
		super.onPostExecute(t);
		if (_responseHandler != null){
			_responseHandler.onWebRequestComplete(t, _exception);
		}
		// Cleared after delivery so that a later run starts without the old error.
		_exception = null;
	}
}
