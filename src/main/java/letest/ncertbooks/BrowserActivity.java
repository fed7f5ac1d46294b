/*
 * Full-screen WebView that shows the page given in the extras, or the content server's page when
 * no url is given.
 */
package letest.ncertbooks;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Loads the "url" extra, titled with "name"; with no url, the content server's page.
 */
public class BrowserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (getIntent().hasExtra("name")) {
            setTitle(getIntent().getStringExtra("name"));
        }
        // With a WebViewClient set, links tapped on the page load in this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url != null ? url : getString(R.string.host_url));
    }
}
