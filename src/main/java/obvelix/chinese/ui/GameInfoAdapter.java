/*
 * List adapter for the game list that draws each view model either as a separator row or as a game
 * row. A recycled view is rebound with setData when it is of the same kind as the row. Otherwise a
 * new view of the right kind is built from the model.
 */
package obvelix.chinese.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import obvelix.chinese.logging.Mylog;
import obvelix.chinese.views.GameInfoSeparator;
import obvelix.chinese.views.GameInfoView;
import obvelix.chinese.views.GameInfoViewBase;

public class GameInfoAdapter extends ArrayAdapter<GameInfoViewModel> {

    /**
     * Same list that is handed to the superclass; getModelList returns it.
     */
    GameInfoViewModelList _data;

    public GameInfoAdapter(Context context, int layoutId, GameInfoViewModelList objects) {
        super(context, layoutId, objects);
        Mylog.i("GameInfoAdapter ctor()");
        _data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GameInfoViewModel model = _data.get(position);
        GameInfoViewBase view = null;

        if (convertView != null) {
            view = (GameInfoViewBase) convertView;
        }
        // A recycled separator cannot show a game, and a game view cannot show a separator. A
        // mismatch in kind forces a new view, for example when a GameInfoView is recycled for a
        // separator row.
        boolean switchingTypeOfView = view != null && view.getViewModel().IsCompletedGameSeparator != model.IsCompletedGameSeparator;

        if (view == null || switchingTypeOfView) {
            convertView = createViewFor(model, parent);
        } else {

            if (convertView instanceof GameInfoViewBase) {
                view.setData(model);
            }
        }
        return convertView;
    }

    private View createViewFor(GameInfoViewModel model, ViewGroup parent) {
        View p;
        if (model.IsCompletedGameSeparator) {
            p = new GameInfoSeparator(getContext(), null, model);
        } else {
            p = new GameInfoView(getContext(), null, model);
        }
        return p;
    }

    public GameInfoViewModelList getModelList() {
        return _data;
    }

}
