/*
 * A web view that, outside the layout editor, installs a page client, an empty chrome client and a
 * script plugin. The page client reorders start, error and finish callbacks into one start-first
 * sequence for an OnPageLoadListener, sharing three URL fields across callbacks. Each finished
 * page gets window.appinfo and an onNativeReady event. The plugin's "openUrl" action runs
 * formatUrl on URLs that H5Fragment.isSameHost accepts, then opens them in a new H5Activity or in
 * this view.
 */
package com.fenvelin.worker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.fenvelin.old.BaseApp;
import com.fenvelin.worker.data.ServerSetting;
import fenvelin.hybridbridge.AppChromeClient;
import fenvelin.hybridbridge.AppWebClient;
import com.fenvelin.worker.hybrid.HybridWebView;
import com.fenvelin.worker.hybrid.Plugin;
import com.fenvelin.worker.ui.H5Activity;
import com.fenvelin.worker.ui.H5Fragment;

import fenvelin.toolkit.HashStringMap;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class H5WebView extends HybridWebView {

    /**
     * Each constructor runs init only when not in the layout editor, so the preview gets a bare
     * web view without clients or plugins.
     */
    public H5WebView(Context context) {
        super(context);
        if(!isInEditMode()) init();
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) init();
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()) init();
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if(!isInEditMode()) init();
    }

    private void init(){
        // 配置web监听器
        setWebViewClient(new AppWebClient() {
            // startUrl marks that onPageStarted was reported for the current load; errorUrl and
            // finishUrl hold an error or finish that arrived before any recorded start, so it can
            // be replayed later.
            String startUrl;
            String errorUrl;
            String finishUrl;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(onPageLoadListener != null) {
                    // With nothing pending, this start is recorded. Otherwise it is reported, the
                    // stored error and then finish are flushed, and all three fields are cleared,
                    // so this start is not recorded.
                    if (errorUrl == null && finishUrl == null) {
                        startUrl = url;
                        H5WebView.this.onPageLoadListener.onPageStarted(H5WebView.this, url);
                    } else {
                        H5WebView.this.onPageLoadListener.onPageStarted(H5WebView.this, url);
                        // 上次获取数据错误
                        if (errorUrl != null) {
                            H5WebView.this.onPageLoadListener.onPageFaild(H5WebView.this, errorUrl);
                        }
                        // 上次获取数据完成
                        if (finishUrl != null) {
                            H5WebView.this.onPageLoadListener.onPageFinished(H5WebView.this, finishUrl);
                        }
                        errorUrl = null;
                        finishUrl = null;
                        startUrl = null;
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if(onPageLoadListener != null) {
                    // If both a start and a finish were seen, a later load failed: start, error
                    // and finish are replayed in order and the state is cleared. With only a
                    // start, the error is reported at once. With no start, the URL waits for the
                    // next onPageStarted.
                    if (startUrl != null && finishUrl != null) {
                        // 在某个窗口读取完整，但更后面的页面网络不好
                        onPageLoadListener.onPageStarted(H5WebView.this, startUrl);
                        onPageLoadListener.onPageFaild(H5WebView.this, failingUrl);
                        onPageLoadListener.onPageFinished(H5WebView.this, finishUrl);
                        errorUrl = null;
                        finishUrl = null;
                        startUrl = null;
                    } else if (startUrl != null) {
                        errorUrl = null;
                        onPageLoadListener.onPageFaild(H5WebView.this, failingUrl);
                    } else {
                        errorUrl = failingUrl;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                {
                    // 加载js变量
                    Map<String, String> params = new HashStringMap<>();
                    params.put("plantform", "android");
                    params.put("version", "android");
                    execJsVariable("window.appinfo", params);
                }
                {
                    // 调用js中native ready
                    String js = "var evt = document.createEvent('HTMLEvents');"
                            + "evt.initEvent('onNativeReady', true, true);"
                            + "document.dispatchEvent(evt);";
                    // Dispatches a bubbling, cancelable onNativeReady event on document, after
                    // window.appinfo has been set.
                    execJs(js);
                }
                if(onPageLoadListener != null) {
                    // A recorded start means the finish is reported directly and state cleared;
                    // without one, the URL is kept for the next onPageStarted or onReceivedError
                    // to replay.
                    if (startUrl != null) {
                        onPageLoadListener.onPageFinished(H5WebView.this, url);
                        errorUrl = null;
                        finishUrl = null;
                        startUrl = null;
                    } else {
                        finishUrl = url;
                    }
                }
            }
        });
        setWebChromeClient(new AppChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        // 添加控制方法
        getWebInterface().addPlugin(new Plugin() {

            @Override
            public void call(String action, JSONObject args) {
                if ("openUrl".equals(action)) {
                    String url = args.optString("url");
                    try {
                        // A MalformedURLException from the check or from formatUrl ends the action
                        // after the stack trace, so nothing opens. type 1 opens an H5Activity with
                        // the title, or null if absent; any other type, including a missing one
                        // (optInt gives 0), loads in this view.
                        if (H5Fragment.isSameHost(url, getUrl())) {
                            url = formatUrl(url);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return;
                    }
                    int type = args.optInt("type");
                    String title = args.optString("title", null);
                    if (type == 1) H5Activity.open(getContext(), url, title);
                    else loadUrl(url);
                }
            }
        });
    }

    @NonNull
    public static String formatUrl(String url) throws MalformedURLException {
        String token = BaseApp.getInstance().getToken();
        URL uri = new URL(url);
        HashStringMap<String> query = new HashStringMap<>();
        query.put("token", token);
        if (uri.getQuery() != null) {
            String[] groups = uri.getQuery().split("&");
            for (String s : groups) {
                String[] split = s.split("=");
                query.put(split[0], split.length > 1 ? split[1] : "");
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(uri.getProtocol() + "://");
        stringBuilder.append(uri.getAuthority());
        stringBuilder.append(uri.getPath());
        // query always holds token, so "?" is always appended.
        if (!query.isEmpty()) stringBuilder.append("?");
        Iterator<Map.Entry<String, String>> iterator = query.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            stringBuilder.append(entry.getKey() + "=" + entry.getValue());
            if (iterator.hasNext()) {
                stringBuilder.append("&");
            }
        }
        if (uri.getRef() != null) {
            stringBuilder.append("#" + uri.getRef());
        }
        return ServerSetting.url(stringBuilder.toString());
    }

    /**
     * While null, the page client neither reports nor changes any of its URL fields.
     */
    OnPageLoadListener onPageLoadListener;

    public void setOnPageLoadListener(OnPageLoadListener l) {
        onPageLoadListener = l;
    }
}
