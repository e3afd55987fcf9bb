/*
 * Performs an authenticated HTTP GET off the UI thread. On completion it delivers the typed result
 * and any caught exception to the handler. Callers set the handler and start the task through
 * call, and each instance runs once.
 */
package obvelix.chinese.comm;

import obvelix.chinese.interfaces.IWebResponseHandler;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class JsonGetTask<T> extends HttpTaskBase<String, Void,T>{
	
	/**
	 * Hides the base class's field of the same name, and onPostExecute here reads this one.
	 */
	private IWebResponseHandler _responseHandler;
	
	public JsonGetTask(Class<T> type, IWebResponseHandler responseHandler){
		_type = type;
		_responseHandler = responseHandler; 
	}
	
	public JsonGetTask(Class<T> type){
		_type = type;
	}
	
	public void call(String url, IWebResponseHandler responseHandler){
		this._responseHandler = responseHandler;
		execute(url);
	}
	
	public static void call(Class type, String url, IWebResponseHandler responseHandler){
		JsonGetTask task = new JsonGetTask(type, responseHandler);
		task.execute(url);
	}
	
	@Override
	protected T doInBackground(String... args) {
		if(args.length != 1){
			throw new IllegalArgumentException("Argument length must be exactly 1 (url)");
		}
		
		String url = args[0];
		T retObj = null; 
		try
		{
			// Checked before the request is built. Any failure, including this check, is stored in
			// _exception and the result stays null.
			Container.NetworkHelper.guardForNetworkConnection(Container.ActivityManager.getCurrentContext());
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			setAuthentication(get);
			Mylog.d("HTTP GET to URL [" + url + "]");
			HttpResponse response = client.execute(get); 
			retObj = readResponse(response);
		}
		catch(Exception e){
			_exception = e;
		}
		
		return retObj;
	}
	
	@Override
	protected void onPostExecute(T t) {
		super.onPostExecute(t);
		if(_responseHandler != null)
		{
			_responseHandler.onWebRequestComplete(t, _exception);
		}
		// Cleared after delivery so that a stale error is not reported again.
		_exception = null;
	}
}
