/*
 * Finds view ids not yet used in a view hierarchy, and keeps a radio group's selection on a
 * visible button. An instance scans upward from _idCounter with findViewById, so repeated
 * getNextAvailableId calls on one helper return increasing ids; the static methods use a throwaway
 * helper starting at 1 or at a given value.
 */
package obvelix.chinese.logic;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ViewHelper {
	private View _view;
	int _idCounter = 1;

	public ViewHelper(View view) {
		_view = view;
	}

	public static int getFirstAvailableId(View view) {
		return getFirstAvailableIdAfter(view, 1);
	}

	public static int getFirstAvailableIdAfter(View view, int searchStart) {
		ViewHelper helper = new ViewHelper(view);
		helper._idCounter = searchStart;
		return helper.getNextAvailableId();
	}

	public int getNextAvailableId() {
		// The post-increment leaves _idCounter one past the free id, hence the minus one; e.g.
		// with ids 1 and 2 taken it returns 3 and leaves the counter at 4.
		while (_view.findViewById(_idCounter++) != null)
			;
		return _idCounter - 1;
	}

	public static void ensureVisibleRadioButtonIsSelected(Activity activity,
			int radioButtonGroup) {
		View view = activity.findViewById(radioButtonGroup);
		if (!(view instanceof RadioGroup)) {
			throw new IllegalArgumentException(
					"View Id must be of a radioGroup");
		}
		RadioGroup rg = (RadioGroup) view;

		int checkedId = rg.getCheckedRadioButtonId();
		// With nothing checked the id is -1, so the lookup gives null and a visible button gets
		// chosen.
		View checkedView = activity.findViewById(checkedId);
		boolean isShown = checkedView != null && checkedView.isShown();

		if (!isShown) {
			/* Select the first visible radio button */
			for (int i = 0; i < rg.getChildCount(); i++) {
				View rbv = rg.getChildAt(i);
				if (rbv instanceof RadioButton) {
					RadioButton rb = (RadioButton) rbv;
					if (rb.isShown()) {
						rb.setChecked(true);
						break;
					}
				}
			}
		}
	}
}
