/*
 * Gives an AndEngine BaseGameActivity the same lifecycle hooks as the app's other base activities.
 * onCreate calls Container.ensureGameDataLoaded, resume and pause are reported to
 * Container.ActivityManager, and onDestroy sets the destroyed flag and hides the LoadIndicator.
 */
package obvelix.chinese.activities.base;

import android.os.Bundle;

import obvelix.chinese.logic.Container;
import obvelix.chinese.ui.LoadIndicator;

import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class CsBaseGameActivity extends BaseGameActivity implements ICSActivity {

	protected boolean IsDestroyed;
	protected boolean SkipSaveOnPause;
	protected boolean HasSavedInstanceState;

	@Override
	public boolean isActivityDestroyed() {
		return IsDestroyed;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Container.ensureGameDataLoaded(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stays true until the next onStart or onResume clears it, so it marks the span in which
		// state has been saved.
		this.HasSavedInstanceState = true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		HasSavedInstanceState = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.HasSavedInstanceState = false;
		Container.ActivityManager.activityResumed(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Container.ActivityManager.activityPaused(this, this.SkipSaveOnPause);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.IsDestroyed = true;
		LoadIndicator.hide(this);
	}

}
