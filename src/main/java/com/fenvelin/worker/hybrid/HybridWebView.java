/*
 * Provides a WebView set up for a hybrid page that exchanges calls with native code in both
 * directions. Each constructor runs init, which enables JavaScript, installs the bridge clients
 * and exposes a NativeWebInterface as the JavaScript object Native, so page scripts can reach the
 * plugins registered on it. Native code calls back into the page through execJsFunction and
 * execJsVariable. These turn Java values into JavaScript literals with convertJavaObject2Js and
 * load the result as a javascript: URL.
 */
package com.fenvelin.worker.hybrid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fenvelin.hybridbridge.AppChromeClient;
import fenvelin.hybridbridge.AppWebClient;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class HybridWebView extends WebView {

    /**
     * Created with the view and registered with the page in init; callers add plugins to it
     * through getWebInterface.
     */
    NativeWebInterface webInterface = new NativeWebInterface();

    public HybridWebView(Context context) {
        super(context);
        // Setup is skipped when the view is rendered by the layout editor.
        if(!isInEditMode())
            init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init();
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            init();
    }

    @TargetApi(21)
    public HybridWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode())
            init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");

        setWebViewClient(new AppWebClient());
        setWebChromeClient(new AppChromeClient());

        addJavascriptInterface(webInterface, "Native");

        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from API 21, so older versions keep the default
        // cookie policy.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }

        // consume long clicks so no text selection / context menu appears
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        requestFocusFromTouch();
    }

    public NativeWebInterface getWebInterface() {
        return webInterface;
    }

    /**
     * Builds a call expression by joining the converted arguments with commas; for example
     * execJsFunction("f", "it's", 2) runs f('it\'s',2), and a null params array gives f().
     */
    public void execJsFunction(String func, Object... params) {
        StringBuilder stringBuilder = new StringBuilder(func);
        stringBuilder.append("(");

        if(params != null) {
            boolean isStart = true;
            for (Object param : params) {
                if(!isStart)
                    stringBuilder.append(",");
                else
                    isStart = false;
                stringBuilder.append(convertJavaObject2Js(param));
            }
        }

        stringBuilder.append(")");
        execJs(stringBuilder.toString());
    }

    /**
     * Assigns a converted value to a page variable, so execJsVariable("count", 3) runs count=3.
     */
    public void execJsVariable(String variable, Object value) {
        execJs(variable + "=" + convertJavaObject2Js(value));
    }

    public void execJs(String js) {
        execJsStr("javascript:" + js);
    }

    /**
     * Loading a javascript: URL evaluates the script in the current page instead of navigating
     * away.
     */
    void execJsStr(String js) {
        loadUrl(js);
    }

    /**
     * Turns a Java value into JavaScript source text, recursing into arrays, Iterables and Maps.
     * Null and any type not matched below become the empty string literal ''.
     */
    public static String convertJavaObject2Js(Object param) {
        String jsparam = "''";
        if(param == null) {
            // null becomes an empty string
        } else if(param instanceof Integer) {
            jsparam = String.valueOf(param);
        } else if(param instanceof String) {
            // Backslashes are escaped first so the backslashes added for quotes and line breaks
            // are not doubled again; for example a\b's becomes 'a\\b\'s'.
            String escaped = ((String) param).replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            jsparam = "'" + escaped + "'";
        } else if(param instanceof Float) {
            jsparam = String.valueOf(param);
        } else if(param instanceof Double) {
            jsparam = String.valueOf(param);
        } else if(param instanceof Boolean) {
            jsparam = String.valueOf(param);
        } else if(param instanceof Date) {
            Date date = (Date) param;
            // Dates pass as epoch milliseconds so the page rebuilds the same instant regardless of
            // time zone.
            jsparam = "new Date(" + date.getTime() + ")";
        } else if(param.getClass().isArray()) {
            StringBuilder stringBuilder = new StringBuilder();
            // Elements are converted one by one, so a String array holding a and b becomes
            // ['a','b'].
            Object[] objects = (Object[]) param;
            stringBuilder.append("[");
            for(int i = 0; i < objects.length; i++) {
                if(i!= 0) stringBuilder.append(",");
                Object object = objects[i];
                stringBuilder.append(convertJavaObject2Js(object));
            }
            stringBuilder.append("]");
            jsparam = stringBuilder.toString();
        } else if(param instanceof Iterable) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterable<Object> iterable = (Iterable<Object>) param;
            stringBuilder.append("[");
            boolean isStart = true;
            for(Object object : iterable) {
                if(!isStart)
                    stringBuilder.append(",");
                else
                    isStart = false;
                stringBuilder.append(convertJavaObject2Js(object));
            }
            stringBuilder.append("]");
            jsparam = stringBuilder.toString();
        } else if(param instanceof Map) {
            Map<Object, Object> map = (Map<Object, Object>) param;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{");
            boolean isStart = true;
            Set<Object> keys = map.keySet();
            // Keys are written as quoted strings, so a map of x to 1 becomes {'x':1}. A non-String
            // key aborts the whole conversion with a RuntimeException, even after earlier entries
            // were written.
            for(Object k : keys) {
                if(k instanceof String) {
                    if(!isStart)
                        stringBuilder.append(",");
                    else
                        isStart = false;
                    String key = (String) k;
                    Object value = map.get(k);
                    stringBuilder.append(convertJavaObject2Js(key));
                    stringBuilder.append(":");
                    stringBuilder.append(convertJavaObject2Js(value));
                    continue;
                }
                throw new RuntimeException("key type of map Must be String");
            }
            stringBuilder.append("}");
            jsparam = stringBuilder.toString();
        }
        return jsparam;
    }

    /**
     * Page load callbacks with empty bodies, so a subclass overrides only the events it needs.
     */
    public static class OnPageLoadListener {
        public void onPageStarted(HybridWebView webView,String url) {
        }

        public void onPageFinished(HybridWebView webView,String url) {
        }

        public void onPageFaild(HybridWebView webView,String url) {
        }
    }
}
