/*
 * Builds a URL string from a base and a table of query parameters. toString adds "?" only when at
 * least one parameter exists, then writes the pairs.
 */
package obvelix.chinese.comm;

import android.net.Uri;

import java.util.Hashtable;

public class AdvancedUri
{
	private  String _baseUri;
	private Hashtable<String, String> _params;
	
	public AdvancedUri(String uriBase)
	{
		_baseUri = uriBase;
		_params = new Hashtable<String, String>(); 
	}
	
	/**
	 * Reusing a key replaces its value, and Hashtable rejects a null key or value with a
	 * NullPointerException.
	 */
	public void addParam(String param, String value)
	{
		_params.put(param, value);
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new  StringBuilder();
		sb.append(_baseUri);
		if(_params.size() > 0)
		{
			sb.append("?");
		}
		appendQueryParameters(sb);
		// Each value is already encoded in appendQueryParameters.
		return sb.toString();
	}
	
	private  void appendQueryParameters(StringBuilder sb) {
		int i = 0;
		for(String key : _params.keySet())
		{
			String val = _params.get(key);
			sb.append(key + "=" + Uri.encode(val));
			// Only values are encoded, not keys. "&" goes between pairs but not after the last, so
			// two params give a=1&b=2, in Hashtable order, which need not be insertion order.
			if((++i < _params.size()))
			{
				sb.append("&");
			}
		}
	}
}
