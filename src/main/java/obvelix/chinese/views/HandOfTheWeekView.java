/*
 * Shows the hand of the week: setData stores the record and a settled flag, and bindUi fills the
 * nick and the week label, then passes the cards to a nested HandScoreView through a freshly built
 * score model.
 */
package obvelix.chinese.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import obvelix.chinese.R;
import obvelix.chinese.engine.entities.HandPointsPair;
import obvelix.chinese.meta.HandOfTheWeek;
import obvelix.chinese.ui.HandScoreViewModel;

public class HandOfTheWeekView extends LinearLayout {
	private HandOfTheWeek _data;
	private boolean _settled; 

	public HandOfTheWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.hotw_view, this);
	}

	public void setData(HandOfTheWeek data)
	{
		// The one-argument form treats the hand as settled, which hides the not-settled marker.
		setData(data, true);
	}

	public void setData(HandOfTheWeek data, boolean settled) 
	{
		_data = data;
		_settled = settled;
		bindUi();
		invalidate();
	}

	private void bindUi() {
		// Only the hand and the nick are set on the pair here. Passing false to updateViewModel
		// below makes the nested view rebind even when it already shows cards.
		HandPointsPair handPoint = new HandPointsPair();
		handPoint.PlayerHand = _data.Hand;
		handPoint.PlayerName = _data.PlayerNick;
		HandScoreViewModel model = new HandScoreViewModel(handPoint);
		((TextView) findViewById(R.id.hotw_nick)).setText(_data.PlayerNick);
		((TextView) findViewById(R.id.hotw_week)).setText("Week " + _data.Week);
		((HandScoreView) findViewById(R.id.hotw_hand)).updateViewModel(model, false);

		// The not-settled marker is shown only while the hand is not settled.
		if (!_settled) {
			findViewById(R.id.hotw_notSettled).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.hotw_notSettled).setVisibility(View.GONE);
		}

	}
}
