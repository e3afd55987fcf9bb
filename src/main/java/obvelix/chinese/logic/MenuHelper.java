/*
 * Shared options-menu logic for activities: attachMenu inflates the given menu layout and, in
 * debug mode, reveals the developer-settings item, while onOptionsItemSelected maps the chosen
 * item id to an activity launch or a version check. Both return true, so an activity's menu
 * callbacks can return their result directly.
 */
package obvelix.chinese.logic;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import obvelix.chinese.R;
import obvelix.chinese.activities.AboutActivity;
import obvelix.chinese.activities.DevSettingsActivity;
import obvelix.chinese.activities.HighscoreActivity;
import obvelix.chinese.activities.HtmlPageActivity;
import obvelix.chinese.business.entities.AddressBook;
import obvelix.chinese.debug.VersionManager;

public class MenuHelper {
	public static boolean attachMenu(MenuInflater menuInflater, Menu menu,
			int layoutId) {
		menuInflater.inflate(layoutId, menu);
		// Outside debug mode the item keeps whatever visibility the layout gives it, and the null
		// check skips layouts that lack it.
		if (Container.DebugMode) {
			MenuItem debugMenu = menu.findItem(R.id.menu_devsettings);
			if (debugMenu != null) {
				debugMenu.setVisible(true);
			}

		}
		return true;
	}

	public static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
		// An exception from starting an activity or from the version check is shown and logged
		// through Container.ErrorHandler instead of propagating, and true is still returned.
		try {
			switch (item.getItemId()) {
			case R.id.menu_about:
				activity.startActivity(new Intent(activity, AboutActivity.class));
				break;
			case R.id.menu_devsettings:
				activity.startActivity(new Intent(activity,
						DevSettingsActivity.class));
				break;
			case R.id.menu_highscores:
				activity.startActivity(new Intent(activity,
						HighscoreActivity.class));
				break;
			case R.id.menu_upgrade:
				VersionManager versionManager = new VersionManager(activity);
				versionManager.checkForLatest();
				break;
			case R.id.menu_rules:
				activity.startActivity(HtmlPageActivity
						.createIntent(activity, AddressBook.RulesPageUrl));
				break;
			// Unknown ids do nothing but are still reported as handled.
			default:
				break;
			}
		} catch (Exception ex) {
			Container.ErrorHandler.showAndLogError(activity, ex);
		}

		return true;
	}
}
