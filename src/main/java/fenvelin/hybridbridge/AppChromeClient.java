package fenvelin.hybridbridge;

import android.webkit.WebChromeClient;

/**
 * The app's WebChromeClient: the web views subclass it and override the callbacks they need.
 */
public class AppChromeClient extends WebChromeClient {
}
