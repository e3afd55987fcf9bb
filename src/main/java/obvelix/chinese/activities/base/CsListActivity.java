/*
 * AppCompat base activity with the shared lifecycle hooks: Container loads game data on create,
 * Container.ActivityManager tracks resume and pause, and onDestroy sets the destroyed flag and
 * hides the LoadIndicator. It adds list helpers that set and read the adapter of the ListView with
 * id android.R.id.list in the current content view.
 */
package obvelix.chinese.activities.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import obvelix.chinese.logic.Container;
import obvelix.chinese.ui.LoadIndicator;

public abstract class CsListActivity extends AppCompatActivity implements ICSActivity {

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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.HasSavedInstanceState = true;
    }

    /**
     * Provide the adapter for the list view.
     */
    protected void setListAdapter(ListAdapter adapter) {
        // The ListView is looked up on every call and not cached, so setContentView with a layout
        // holding that id must run first. Otherwise findViewById returns null and this throws.
        ListView list = (ListView) findViewById(android.R.id.list);
        if (list == null) {
            throw new RuntimeException(
                    "Must set id=list on the ListView in XML");
        }
        list.setAdapter(adapter);
    }

    /**
     * Uses the same lookup and the same failure rule as setListAdapter. It returns whatever
     * adapter the ListView holds, which is null if none has been set.
     */
    public ListAdapter getListAdapter() {
        ListView list = (ListView) findViewById(android.R.id.list);
        if (list == null) {
            throw new RuntimeException(
                    "Must set id=list on the ListView in XML");
        }
        return list.getAdapter();
    }

}
