/*
 * Fragment-capable base activity with the shared lifecycle hooks. Game data is ensured through
 * Container on create, resume and pause go to Container.ActivityManager, and onDestroy sets the
 * destroyed flag and hides the LoadIndicator.
 */
package obvelix.chinese.activities.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import obvelix.chinese.logic.Container;
import obvelix.chinese.ui.LoadIndicator;

public abstract class CsFragmentActivity extends FragmentActivity implements ICSActivity {

	protected boolean IsDestroyed;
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
		// There is no SkipSaveOnPause field here, so the pause is always reported with the flag
		// false.
		Container.ActivityManager.activityPaused(this, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.IsDestroyed = true;
		LoadIndicator.hide(this);
	}

}
