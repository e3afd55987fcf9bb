/*
 * Adapts a HandOfTheWeekList to a list view, binding each entry to a HandOfTheWeekView.
 */
package obvelix.chinese.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import obvelix.chinese.meta.HandOfTheWeek;
import obvelix.chinese.meta.HandOfTheWeekList;
import obvelix.chinese.views.HandOfTheWeekView;

public class HotwAdapter extends ArrayAdapter<HandOfTheWeek>
{
	private HandOfTheWeekList _data;

	public HotwAdapter(Context context, int textViewResourceId, HandOfTheWeekList hotwList)
	{
		super(context, textViewResourceId, hotwList);
		_data = hotwList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reads from the same list passed to the base adapter, so both see the same entries.
		HandOfTheWeek data = _data.get(position);
		HandOfTheWeekView view;
		if (convertView == null)
		{
			// not recycled, create a new view
			view = new HandOfTheWeekView(parent.getContext(), null);
		}
		else
		{
			// A recycled view is assumed to be one this adapter created, since the cast fails
			// otherwise; setData rebinds it to the new entry.
			view = (HandOfTheWeekView)convertView;
		}

		view.setData(data);
		return view;
	}
}
