package com.fenvelin.old.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.R;

/**
 * Shows the web page given under DATA_URL. With FLAG_TITLE set to FLAG_NO_TITLE the title bar is
 * hidden; otherwise it shows the page's title and a back button.
 */
public class WebActivity extends BaseActivity {

    /** Extra key: whether the title bar shows (FLAG_NO_TITLE hides it). */
    public static final String FLAG_TITLE = "FLAG_TITLE";
    public static final int FLAG_NO_TITLE = 1;
    /** Extra key: the page's URL. */
    public static final String DATA_URL = "DATA_URL";

    WebView webView;
    TextView textTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.web_view);
        textTitle = (TextView) findViewById(R.id.text_title);
        // Any other value keeps the title bar, including 0 when the extra is missing.
        if (getIntent().getIntExtra(FLAG_TITLE, 0) == FLAG_NO_TITLE) {
            findViewById(R.id.layout_title).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load in this WebView instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        // Each page's title replaces the title text, even while the title bar is hidden.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                textTitle.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(DATA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first and leaves the screen only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
