/*
 * Sends named custom analytics events to Fabric Answers and exceptions to Crashlytics. Every
 * public logEvent overload ends in the HashMap one. That overload checks the name, copies String
 * and Number values into a CustomEvent, and logs the event locally through Mylog. It then passes
 * the event to the protected logEvent, which posts it only if Fabric is initialized.
 */
package obvelix.chinese.metrics;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.util.AbstractMap;
import java.util.HashMap;

import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.LangUtils;

public class FabricWrapper
{

	public void logEvent(String eventName)
	{
		// The cast selects the HashMap overload; a bare null would be ambiguous with the varargs
		// overload.
		logEvent(eventName, (HashMap<String,Object>) null);
	}

	
	/**
	 * With no entries given, the array is empty and an event with no attributes is sent.
	 */
	public void logEvent(String eventName, AbstractMap.SimpleEntry<String, Object>... properties)
	{
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		for (AbstractMap.SimpleEntry<String, Object> prop : properties)
		{
			map.put(prop.getKey(), prop.getValue());
		}
		
		logEvent(eventName, map);
	}
	
	public void logEvent(String eventName, HashMap<String, Object> properties)
	{
		if (eventName == null)
		{
			throw new IllegalArgumentException("eventName must be set");
		}
		
		CustomEvent event = new CustomEvent(eventName);
		
		if (properties != null)
		{
			for (String key : properties.keySet())
			{
				Object value = properties.get(key);
				
				// Null values are skipped rather than rejected.
				if (value == null)
					continue;
				
				if (value == null)
					continue;

				if (value instanceof String)
				{
					event.putCustomAttribute(key, (String)value);
				}
				else if (value instanceof Number)
				{
					event.putCustomAttribute(key, (Number)value);
				}
				else
				{
					// Any other value type stops the call here, before anything is logged or
					// posted.
					throw new IllegalArgumentException("Value must be either String or Number. Found " + value.getClass());
				}
			}
		}
		
		String propsAsString = LangUtils.hashMapToString(properties);
		String msg = String.format("Crashlytics answer event post: [ %s ] with properties:\n%s ", eventName, propsAsString);
		Mylog.i(msg);

		logEvent(event);
	}

	protected void logEvent(CustomEvent event)
	{
		// When Fabric is not initialized, the event is dropped with only a warning.
		if (!Fabric.isInitialized())
		{
			Mylog.w("Tried to log to Fabric without it being initialized");
		}
		else
		{
			try
			{
				Answers.getInstance().logCustom(event);
			} 
			catch (Exception ex)
			{
				Mylog.w("Exception while attempting Fabric logging: " + ex.getMessage());
			}
		}
	}
	
	/**
	 * Any Exception raised while reporting is caught and dropped, so this method does not pass an
	 * Exception back to the caller.
	 */
	public void logError(Throwable throwable)
	{
		try
		{
			Crashlytics.logException(throwable);
		} catch (Exception e)
		{
		}
	}

}
