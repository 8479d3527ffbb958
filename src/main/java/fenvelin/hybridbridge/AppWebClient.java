package fenvelin.hybridbridge;

import android.webkit.WebViewClient;

/**
 * The app's WebViewClient: the web views subclass it and override the callbacks they need.
 */
public class AppWebClient extends WebViewClient {
}
