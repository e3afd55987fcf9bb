/*
 * Section header in a game list that shows the string resource named by the model's
 * TextResourceId.
 */
package obvelix.chinese.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import obvelix.chinese.R;
import obvelix.chinese.ui.GameInfoViewModel;

public class GameInfoSeparator extends GameInfoViewBase 
{
    /**
     * Assigned in inflateView while the base constructor runs; the field has no initializer, so it
     * keeps that value once this class's construction continues.
     */
    private View _view;

    public GameInfoSeparator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameInfoSeparator(Context context, AttributeSet attrs, GameInfoViewModel model) {
        super(context, attrs, model);
    }

    @Override
    protected void inflateView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _view = inflater.inflate(R.layout.gameseparator, this);
    }

    @Override
    protected void bindUi() 
    {
    	// The model's TextResourceId must name a text resource, or the lookup fails.
    	String text = _view.getResources().getText(_model.TextResourceId).toString();
        ((TextView) _view.findViewById(R.id.separ_text)).setText(text);
    }
}
