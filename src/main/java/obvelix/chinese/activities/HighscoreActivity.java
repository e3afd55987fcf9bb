/*
 * Shows the hand-of-the-week history as a vertical list of views, one per hand. The list comes
 * from the saved instance bundle when one holds it. Otherwise it is fetched from the backend on
 * resume, behind a load indicator, and drawn when the reply arrives. The field _data is the only
 * shared state: onResume fetches while it is null and binds when it is set. onSaveInstanceState
 * writes it under the same key that loadInstanceState reads.
 */
package obvelix.chinese.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.ArrayList;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.HandOfTheWeek;
import obvelix.chinese.meta.HandOfTheWeekList;
import obvelix.chinese.ui.ErrorHandlingCallback;
import obvelix.chinese.ui.LoadIndicator;
import obvelix.chinese.views.HandOfTheWeekView;

public class HighscoreActivity extends CsActivity {

    /**
     * Null until it is restored from the bundle or loaded from the backend; bindUi refuses to run
     * without it.
     */
    HandOfTheWeekList _data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInstanceState(savedInstanceState);

        setContentView(R.layout.highscore_activity);
    }

    private void loadInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle saved before the list loaded has no list; _data then stays null and onResume
            // fetches it.
            ArrayList tempList = (ArrayList)savedInstanceState.getSerializable("HighScoreHistory");
            if (tempList != null)
                _data = new HandOfTheWeekList(tempList);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (_data != null) {
            // The key must match the one read in loadInstanceState. A list that never loaded is
            // not saved, so a recreated activity fetches it again.
            outState.putSerializable("HighScoreHistory", _data);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (_data == null) {
            loadDataAsync();
        }
        else {
            bindUi();
        }
    }

    private void loadDataAsync() {
        LoadIndicator.show(this);
        // Failures are left to ErrorHandlingCallback; only a successful reply reaches onDataLoaded
        // and sets _data.
        Container.Backend.getHandOfTheWeekList(new ErrorHandlingCallback<HandOfTheWeekList>(this) {
            @Override
            public void onWebRequestSuccessfullyComplete(HandOfTheWeekList result) {
                onDataLoaded(result);
            }
        });
    }

    private void onDataLoaded(HandOfTheWeekList list) {
        _data = list;

        // hideAll rather than a paired hide, so the indicator is gone whatever else showed it.
        LoadIndicator.hideAll();
        bindUi();
    }

    private void bindUi() {
        if (_data == null) throw new IllegalStateException("_data must be set");

        // Only the first (newest) hand is passed as not settled, so it is shown differently from the rest.
        boolean first = true;
        // Emptied first, so a bind on resume does not show every hand twice.
        ((LinearLayout)findViewById(R.id.his_hands)).removeAllViews();
        for (HandOfTheWeek hotw : _data) {
            HandOfTheWeekView view = new HandOfTheWeekView(this, null);
            // The container is looked up again on each pass; it is the same layout that was
            // emptied above.
            LinearLayout layout = (LinearLayout)findViewById(R.id.his_hands);
            layout.addView(view);
            // The second argument is false only for the first hand in the list's order and true
            // for every later one.
            view.setData(hotw, !first);
            first = false;
        }
        // Redraws the scroller so the newly added views appear.
        findViewById(R.id.his_scroller).invalidate();
    }
}
