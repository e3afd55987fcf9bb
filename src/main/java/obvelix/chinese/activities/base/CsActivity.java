/*
 * Base activity that ties each screen's lifecycle to shared app state. onCreate calls
 * Container.ensureGameDataLoaded, onResume and onPause report to Container.ActivityManager, and
 * onDestroy sets the destroyed flag and hides this activity's LoadIndicator. HasSavedInstanceState
 * is true from onSaveInstanceState until the next onStart or onResume clears it.
 */
package obvelix.chinese.activities.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import obvelix.chinese.logic.Container;
import obvelix.chinese.ui.LoadIndicator;

public abstract class CsActivity extends AppCompatActivity implements ICSActivity {

	protected boolean IsDestroyed;
	/**
	 * Passed to activityPaused on every pause; it starts false here, so a pause is reported with
	 * the flag off unless it is set.
	 */
	protected boolean SkipSaveOnPause = false;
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
