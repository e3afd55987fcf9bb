/*
 * Shows a web page full-screen in a WebView. createIntent stores the address under the "URL"
 * extra, and onCreate requires that extra, throwing IllegalArgumentException when it is absent.
 */
package obvelix.chinese.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import obvelix.chinese.activities.base.CsActivity;

public class HtmlPageActivity extends CsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("URL");
        if (url == null) {
            throw new IllegalArgumentException("URL must be set");
        }

        SkipSaveOnPause = true;
        WebView webView = new WebView(getBaseContext());
        webView.loadUrl(url);
        setContentView(webView);
    }

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, HtmlPageActivity.class);
        intent.putExtra("URL", url);
        return  intent;
    }
}
