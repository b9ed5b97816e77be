/*
 * Shows, in a full-screen WebView with zoom controls and JavaScript on, the page named by the
 * intent's "url" extra. onNewIntent keeps the newer intent, and because onResume follows it, each
 * resume loads the url from the latest intent.
 */
package dalbefen.AppLockLib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebActivity extends Activity {
    private WebView webView;
    private String url;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        webView = new WebView(this);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setBuiltInZoomControls(true);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is reloaded on every resume, even when the url has not changed.
        url = intent.getStringExtra("url");
        webView.loadUrl(url);
    }
}
