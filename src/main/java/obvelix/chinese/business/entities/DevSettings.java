/*
 * Only in debug mode are the settings loaded from storage, and a stored Host is then pushed into
 * BackendWrapper. Otherwise a fresh instance is returned that just copies BackendWrapper's current
 * host.
 */
package obvelix.chinese.business.entities;

import android.content.Context;

import obvelix.chinese.comm.BackendWrapper;
import obvelix.chinese.logging.Mylog;

/**
 * Developer settings: backend host, paged mode overrides and fake auth token fetching.
 */
public class DevSettings extends SharedPrefsSavable {

	public String Host = null;

	public boolean PagedModeForceOn = false;

	public boolean PagedModeForceOff = false;

	public boolean FakeAuthTokenFetcher = false;
	
	public DevSettings() {
		Mylog.i("Creating new DevSettings");
		this.Host = BackendWrapper.Host;
	}
	
	public void applyHost() {
		if(Host != null) BackendWrapper.Host = Host;
	}
	
	/**
	 * ForceOff is checked last, so with both flags set the result is false. With neither flag set,
	 * isPaged passes through unchanged.
	 */
	public boolean overridePagedMode(boolean isPaged) {
		boolean valToReturn = isPaged;
		if(PagedModeForceOn) {
			valToReturn = true;
		}
		if(PagedModeForceOff) {
			valToReturn = false;
		}
		return valToReturn;
	}
	
	public static DevSettings getInstance(Context context, boolean debugMode) {
		DevSettings ds;
		if(debugMode) {
			Mylog.i("Loading DevSettings");
			// If load yields null, null is returned to the caller and BackendWrapper.Host is left
			// as it is.
			ds = load(DevSettings.class, context);
			if(ds != null) {
    			ds.applyHost();
			}
		} else {
			ds = new DevSettings();
		}
		return ds;
	}
	
}
