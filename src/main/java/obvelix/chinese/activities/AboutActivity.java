/*
 * Shows the about screen: the version name and code read through Container, and a page loaded into
 * a WebView from AddressBook.AboutPageUrl.
 */
package obvelix.chinese.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.business.entities.AddressBook;
import obvelix.chinese.logic.Container;

public class AboutActivity extends CsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.SkipSaveOnPause = true;
        this.setContentView(R.layout.about_activity);

        this.bindUi();
    }

    private void bindUi() {


        String vName = Container.getVersionName(this);
        int vCode = Container.getVersionCode(this);
        TextView version = (TextView) this.findViewById(R.id.about_version);

        // Produces text such as "v1.2 (build 50)"; the int code is formatted with %s.
        version.setText(String.format("v%s (build %s)", vName, vCode));

        WebView web = (WebView) this.findViewById(R.id.about_web);
        web.loadUrl(AddressBook.AboutPageUrl);
    }
}
