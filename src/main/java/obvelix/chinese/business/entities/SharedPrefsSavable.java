/*
 * Stores objects as serialized strings in one private SharedPreferences file, under each object's
 * fully qualified class name. Subclasses call save on an instance and restore with the static
 * load, which gives a fresh object when nothing usable is stored.
 */
package obvelix.chinese.business.entities;

import android.content.Context;
import android.content.SharedPreferences;

import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;

public class SharedPrefsSavable
{
	private static final String PrefsKey = "obvelix.chinese";
	
	/**
	 * If the stored string is missing or fails to deserialize, the error is only logged and a new
	 * instance is made through the type's no-argument constructor. If that also fails, the result
	 * is null. The cast to T is unchecked.
	 */
	public static <T> T load(Class type, Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PrefsKey, Context.MODE_PRIVATE);

		T userData = null;

		try
		{
			String key = getPreferencesId(type);
			String stringData = prefs.getString(key, null);
			if (stringData != null)
			{
				userData = (T) Container.Serializer.deserialize(type, stringData);
			}
		}
		catch (Exception ex)
		{
			Mylog.w("Unable to deserialize " + type + ": " + ex.getMessage());
		}
		
		if (userData == null)
		{
			Mylog.i("Creating new " + type);
			
			try
			{
				userData = (T) type.newInstance();
			} catch (Exception e)
			{
				Mylog.e("NewInstance failed for type " + type);				
			}
		}
				
		return userData;
	}

	public void save(Context context)
	{
		long time0 = System.currentTimeMillis();
		
		SharedPreferences prefs = context.getSharedPreferences(PrefsKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		long time2 = System.currentTimeMillis();

		// The timestamps around this call split the logged time into serialization time and the
		// total, which includes committing.
		final String asString = Container.Serializer.serialize(this);
		
		long time3 = System.currentTimeMillis();

		String objectKey = getPreferencesId();
		editor.putString(objectKey, asString);
		// commit writes synchronously on the calling thread.
		editor.commit();

		long time4 = System.currentTimeMillis();
		
		Mylog.i(getClass() + " saved in " + (time4 - time0) + "ms whereas " + (time3 - time2) + "ms of serialization");
	}

	private static String getPreferencesId(Class<? extends SharedPrefsSavable> type)
	{
		return type.getName();
	}
	
	public String getPreferencesId()
	{
		return getPreferencesId(getClass());
	}
}
