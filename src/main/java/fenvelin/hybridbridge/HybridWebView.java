/*
 * Extends WebView with a load-state machine and a bridge that lets page scripts call Java
 * functions. Each loadUrl first checks connectivity and, by default, probes the URL with a
 * background HTTP request, loading the page only on a 200 response. Probe results, page callbacks
 * and a timeout all funnel through postState, which applies the state on the main thread, swaps
 * visibility between the page and an optional error view, and notifies the PageLoadListener.
 * Scripts call the object exposed as Native with a function name, a JSON argument string and an
 * id. The matching registered function runs, and its outcome goes back to window.ZWCallbacks[id]
 * through execJs.
 */
package fenvelin.hybridbridge;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fenvelin.toolkit.LogUtil;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridWebView extends WebView {

    private static final String TAG = HybridWebView.class.getCanonicalName() ;

    /**
     * Load states held in state; STAT_INIT is the value before any load has been reported.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_INERR = 2;
    public static final int STATE_FINISH = 3;
    public static final int STAT_INIT = 0;
    /**
     * Error codes held in err and passed to PageLoadListener.onError; ERR_CLEAR goes with every
     * state except STATE_INERR.
     */
    public static final int ERR_CLEAR = 0;
    public static final int ERR_NONETWORK = 1;
    public static final int ERR_HTTP404 = 2;
    public static final int ERR_TIMEOUT = 3;
    public static final int ERR_OTHER = 4;

    /**
     * Written only by NetWorkStateLoadHandler on the main thread, so they reflect the last applied
     * state, not states still waiting in the handler queue.
     */
    private int state = STAT_INIT , err = ERR_CLEAR;
    private Handler handler;
    private ActionListener actionListener;
    private PageLoadListener pageLoadListener;
    /**
     * Delay in milliseconds between onPageStarted and the timeout runnable reporting ERR_TIMEOUT.
     */
    private long loadTimeout = 15000; // 15s
    private HybridFuncManager funcManager;
    private View errorView;

    public HybridWebView(Context context) {
        super(context);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HybridWebView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // The layout editor preview skips all setup, so settings, clients and the bridge exist
        // only at run time.
        if(!isInEditMode()) {
            handler = new Handler(Looper.getMainLooper());
            WebSettings settings = getSettings();
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(true);

            settings.setLoadWithOverviewMode(true);


            // JavaScript must be on for both the Native bridge and the javascript: URLs sent by
            // execJs.
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setDefaultTextEncodingName("UTF-8");

            settings.setDomStorageEnabled(true);
            // App cache files go under the application's cache directory, capped at 8 MB.
            settings.setAppCacheMaxSize(8 * 1024 * 1024);  // 8M
            String appPath = getContext().getApplicationContext().getCacheDir()
                    .getAbsolutePath();
            settings.setAppCachePath(appPath);
            settings.setAllowFileAccess(true);

            settings.setAppCacheEnabled(true);
            settings.setGeolocationEnabled(true);
            // Compatibility mode lets an https page load some http subresources on API 21 and
            // later.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // UA is static, so setUA must run before the view is constructed to affect it; the
            // suffix is appended to the default string with no separator added.
            if(!TextUtils.isEmpty(UA)) {
                String old = settings.getUserAgentString();
                settings.setUserAgentString(old + UA);
            }

            setWebViewClient(new AppWebClient(){

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.d(TAG , String.format("should override url['%s']" , url));
                    String scheme = Uri.parse(url).getScheme();
                    if(!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)){
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LogUtil.e(TAG , String.format("no handler for url['%s']" , url));
                        }
                        return true;
                    }
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    LogUtil.d(TAG , String.format("start load url['%s']" , url));
                    // Arms the timeout; repeated starts reuse the same Runnable, and
                    // removeCallbacks(timeout) clears every pending copy at once.
                    handler.postDelayed(timeout , loadTimeout);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    LogUtil.d(TAG , String.format("finish load url['%s']" , url));
                    // Skipped when already finished; the check sees only the state applied so far,
                    // not one still queued.
                    if(state != STATE_FINISH)
                    postState( STATE_FINISH , ERR_CLEAR);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    LogUtil.e(TAG , String.format("error on load url['%s'] : %s" , failingUrl , description));
					// Repeated errors are reported once while the error state holds; every error
					// from this callback is classified as ERR_OTHER.
					if(state != STATE_INERR)
                    postState(STATE_INERR, ERR_OTHER);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    LogUtil.d(TAG , String.format("load resource url['%s']" , url));
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    LogUtil.d(TAG , String.format("commit visible url['%s']", url));
                    super.onPageCommitVisible(view, url);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    LogUtil.d(TAG , String.format("should intercept url['%s']" , url));
                    return super.shouldInterceptRequest(view, url);
                }
            });

            setWebChromeClient(new AppChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    LogUtil.d(TAG , "progress changed:" + newProgress);
                    if(pageLoadListener != null){
                        pageLoadListener.onProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if(pageLoadListener != null){
                        // dynamic is true for titles from the document and false for titles set by
                        // the setTitle bridge function.
                        pageLoadListener.onTitle(title , true);
                    }
                }
            });
            // Before API 21 the cookie sync manager must exist before CookieManager is used; from
            // 21 on, third-party cookies are accepted for this view.
            if(Build.VERSION.SDK_INT < 21){
                CookieSyncManager.createInstance(getContext());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            if(Build.VERSION.SDK_INT >= 21){
                cookieManager.setAcceptThirdPartyCookies(this, true);
            }
            // Consuming every long click stops WebView's default long-press handling, such as text
            // selection.
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            requestFocusFromTouch();

            // Every built-in function below is annotated @UIThread, so each runs on the main
            // thread through the handler.
            funcManager = new Default(this);
            // APP
            funcManager.regist( new InitAppFunc());
            funcManager.regist( new OpenUrlFunc());
            funcManager.regist(new InitShareFunc());
            funcManager.regist(new SetTitleFunc());
            // Pages reach the manager as window.Native; on API 17 and later only
            // @JavascriptInterface methods, here call, are visible to scripts.
            this.addJavascriptInterface(funcManager, "Native");
        }
    }

    /**
     * Listeners are read at each use, so they can be set or replaced at any time; openUrl and
     * initShare fail while no action listener is set.
     */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    /**
     * The error view is hidden at once; later state changes always give it the opposite visibility
     * of this view.
     */
    public void setErrorView(View errorView) {
        this.errorView = errorView;
        if(errorView != null){
            errorView.setVisibility(INVISIBLE);
        }
    }


    /**
     * Returns false for a null context or when there is no active network; otherwise reports
     * whether the active network is available.
     */
    private static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Drops any pending timeout and any earlier probe, reports LOADING, then either reports
     * ERR_NONETWORK or probes the URL. A cancelled AsyncTask skips onPostExecute, so a stale probe
     * cannot load an older URL. The page itself is loaded later by httpCodeCallback.
     */
    @Override
    public void loadUrl(String url) {
        handler.removeCallbacks(timeout);
        if(httpStateTask != null) httpStateTask.cancel(true);
        postState( STATE_LOADING , ERR_CLEAR);
        boolean networkConnected = isNetworkConnected(getContext());
        if(!networkConnected){
            postState(STATE_INERR , ERR_NONETWORK);
        }else{
            if(httpStateTask != null) httpStateTask.cancel(true);
            httpStateTask = httpStateTaskInterface.makeHttpStateTask(httpCodeCallback , url);
            // A factory may return null to skip probing; the URL is then treated as a 200 and
            // loaded at once on the calling thread.
            if(httpStateTask == null){
                httpCodeCallback.onCallback(url , 200);
            }else {
                httpStateTask.execute(url);
            }
        }
    }

    public void setHttpStateTaskInterface(HttpStateTaskInterface httpStateTaskInterface) {
        this.httpStateTaskInterface = httpStateTaskInterface;
    }

    /**
     * Default factory: a probe whose result reaches the callback on the main thread through
     * onPostExecute, with a null result mapped to -1.
     */
    HttpStateTaskInterface httpStateTaskInterface = new HttpStateTaskInterface() {
        @Override
        public AsyncTask<String, Void, Integer> makeHttpStateTask(final HttpCodeCallback httpCodeCallback, String url) {
            return new HttpStateTask(){
                @Override
                protected void onPostExecute(Integer result) {
                    // url here is the task's own field, set in doInBackground from params[0],
                    // because the inherited field hides the method parameter.
                    httpCodeCallback.onCallback(url , result == null ? -1 : result);
                }
            };
        }
    };

    private AsyncTask<String,Void,Integer> httpStateTask = null;
    /**
     * Maps a probe result to the next step. -1 (no response, e.g. unknown host or timeout) becomes
     * ERR_NONETWORK, and any code other than 200, such as 500, becomes ERR_HTTP404. A 200 triggers
     * WebView's own loadUrl, bypassing the override so the probe is not repeated.
     */
    private HttpCodeCallback httpCodeCallback = new HttpCodeCallback(){
        @Override
        public void onCallback(String url, int result) {
            if(result == -1){ // host notfound...
                postState(STATE_INERR , ERR_NONETWORK);
            }else if(result != 200){
                postState(STATE_INERR, ERR_HTTP404);
            }else{
                HybridWebView.super.loadUrl(url);
            }
            // Clearing the reference keeps loadUrl and destroy from cancelling a task that has
            // already finished.
            httpStateTask = null;
        }
    };

    /**
     * Every state change is queued on the main handler, even from the main thread, so changes
     * apply in posting order and always after the calling callback returns.
     */
    private void postState(int stat , int err) {
        handler.post(new NetWorkStateLoadHandler( stat, err));
    }

    private class NetWorkStateLoadHandler implements Runnable {
        final int stat;
        final int err;
        private NetWorkStateLoadHandler(int stat, int err) {
            this.stat = stat;
            this.err = err;
        }

        @Override
        public final void run() {
            run(stat , err);
        }

        /**
         * Applies one transition: visibility first, then the timeout is cancelled for any state
         * but LOADING, the fields are recorded, and the listener is told last. LOADING shows the
         * page only when coming from FINISH or INIT, so after an error the error view stays up
         * until the next FINISH.
         */
        void run(int stat, int err){
            int old_stat = state;
            int old_err = HybridWebView.this.err;

            switch (stat){
                case STATE_LOADING:
                    if(old_stat == STATE_FINISH || old_stat == STAT_INIT){
                        HybridWebView.this.setVisibility(View.VISIBLE);
                        if(errorView != null){
                            errorView.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case STATE_INERR:
                    if(errorView != null){
                        errorView.setVisibility(View.VISIBLE);
                    }
                    HybridWebView.this.setVisibility(View.INVISIBLE);
                    break;
                case STATE_FINISH:
                    if(errorView != null){
                        errorView.setVisibility(View.INVISIBLE);
                    }
                    HybridWebView.this.setVisibility(View.VISIBLE);
                    break;
            }

            if(stat != STATE_LOADING)
                handler.removeCallbacks(timeout);
            state = stat;
            HybridWebView.this.err = err;
            if(pageLoadListener != null){
                switch (stat){
                    case STATE_LOADING:
                        pageLoadListener.onLoad();
                        break;
                    case STATE_INERR:
                        pageLoadListener.onError(err);
                        break;
                    case STATE_FINISH:
                        pageLoadListener.onFinish();
                        break;
                }
            }
        }

    }

    /**
     * Fires loadTimeout ms after a page start unless a non-LOADING state, loadUrl or destroy
     * removes it first.
     */
    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            postState(STATE_INERR , ERR_TIMEOUT);
        }
    };

    /**
     * Stops the timeout and cancels any probe before teardown, so neither can change state or load
     * a URL into the destroyed view.
     */
    @Override
    public void destroy() {
        handler.removeCallbacks(timeout);
        if(httpStateTask != null) httpStateTask.cancel(true);
        super.destroy();
    }

    /**
     * Receives a probe's HTTP status, or -1 when there was no response.
     */
    public interface HttpCodeCallback{
        void onCallback(String url , int httpCode);
    }

    private abstract class HttpStateTask extends AsyncTask<String , Void , Integer>{
        protected String url = null;
        @Override
        protected Integer doInBackground(String... params) {
            int code = -1;
            try {
                URL u = new URL(url = params[0]);
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                code = conn.getResponseCode();
                String host = u.getHost();
                LogUtil.d(TAG, "STATUS OF[" + host + "]:" + code);
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return code;
        }
    }

    /**
     * Lets callers replace the probe; returning null disables it for that load.
     */
    public interface HttpStateTaskInterface{
        AsyncTask<String, Void, Integer> makeHttpStateTask(HttpCodeCallback httpCodeCallback, String url);
    }

    public HybridFuncManager getFuncManager(){
        return this.funcManager;
    }

    /**
     * Resolves a page-side callback: for id 7, status success and result true it runs
     * window.ZWCallbacks['7']('success', true).
     */
    public void callback(String id , String status , Object result){
        execJs( String.format("window.ZWCallbacks['%s']('%s', %s)" , id ,status ,  convertJavaObject2Js(result)) );
    }

    /**
     * Builds a call expression from converted arguments: execJsFunction("f", 1, "a") runs
     * f(1,'a'), and no arguments or a null array gives f().
     */
    public void execJsFunction(String funcName , Object... args){
        StringBuilder builder = new StringBuilder(funcName);
        builder.append("(");
        if(args != null){
            boolean first = true;
            for(Object obj : args){
                if(!first){
                    builder.append(",");
                }else{
                    first = false;
                }
                builder.append(convertJavaObject2Js(obj));
            }
        }
        builder.append(")");
        execJs(builder.toString());
    }

    /**
     * Assigns a converted value: execJsVariable("x", 2.5) runs x=2.5.
     */
    public void execJsVariable( String variable , Object value){
        execJs(variable + "="+convertJavaObject2Js(value));
    }

    public void execJs(String s){
        execJsStr("javascript:" + s);
    }

    /**
     * Goes to WebView's own loadUrl, so script execution skips the HTTP probe and leaves the load
     * state untouched.
     */
    private void execJsStr(String s){
        LogUtil.d(TAG , "execJs:" + s);
        super.loadUrl(s);
    }

    /**
     * Turns a Java value into JavaScript source text. null and any type not listed, a Long for
     * example, become the empty string literal ''. Arrays must be object arrays; arrays, Iterables
     * and Maps convert each element recursively, so a map {"a": [1, null]} becomes {'a':[1,'']}.
     * Map entries follow the map's own iteration order, and a key that is not a String throws
     * RuntimeException.
     */
    public static String convertJavaObject2Js(Object obj){
        String result = "''";
        if(obj == null){
            result = "''";
        }else if(obj instanceof Integer){
            result = String.valueOf(obj);
        }else if(obj instanceof String){
            // escape so the value stays inside the JS string literal
            String escaped = ((String) obj).replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            result = "'" + escaped + "'";
        }else if(obj instanceof Float){
            result = String.valueOf(obj);
        }else if(obj instanceof Double){
            result = String.valueOf(obj);
        }else if(obj instanceof Boolean){
            result = String.valueOf(obj);
        }else if(obj instanceof Date){
            Date date = (Date) obj;
            // Milliseconds since the epoch, so the JavaScript Date stands for the same instant.
            result = "new Date(" + date.getTime() + ")";
        }else if(obj.getClass().isArray()){
            StringBuilder builder = new StringBuilder();
            Object[] arg = (Object[]) obj;
            builder.append("[");
            for(int i = 0 ;i < arg.length ; i++){
                if(i != 0){
                    builder.append(",");
                }
                Object arg_ = arg[i];
                builder.append(convertJavaObject2Js(arg_));
            }
            builder.append("]");
            result = builder.toString();
        }else if(obj instanceof Iterable){
            StringBuilder builder = new StringBuilder();
            Iterable iterable = (Iterable) obj;
            builder.append("[");
            boolean first = true;
            for(Object arg_ : iterable){
                if(!first){
                    builder.append(",");
                }else{
                    first = false;
                }
                builder.append(convertJavaObject2Js(arg_));
            }
            builder.append("]");
            result = builder.toString();
        }else if(obj instanceof Map){
            Map map = (Map) obj;
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            boolean first = true;
            for(Object key : map.keySet()){
                if(!(key instanceof String)){
                    throw new RuntimeException("key type of map Must be String");
                }
                if(!first){
                    builder.append(",");
                }else{
                    first = false;
                }
                String k = (String) key;
                Object value = map.get(key);
                builder.append(convertJavaObject2Js(k));
                builder.append(":");
                builder.append(convertJavaObject2Js(value));
            }
            builder.append("}");
            result = builder.toString();
        }
        return result;
    }


    /**
     * Functions are keyed by name, so registering a second one with the same name replaces the
     * first, and unregist removes whatever sits under that function's name.
     */
    private final class Default implements HybridFuncManager{

        Map<String , HybridFunc> funcMap = new HashMap<>();
        WeakReference<HybridWebView> webView;

        public Default(HybridWebView webView) {
            this.webView = new WeakReference<HybridWebView>(webView);
        }

        @Override
        public Map<String , HybridFunc> getFuncMap() {
            return funcMap;
        }

        @Override
        public void regist(HybridFunc func) {
            funcMap.put(func.name(), func);
        }

        @Override
        public void unregist(HybridFunc func) {
            funcMap.remove(func.name());
        }

        @JavascriptInterface
        @Override
        public void call(String funcName, String arg , String id) {
            HybridFunc hybridFunc = funcMap.get(funcName);
            if(hybridFunc == null){
               Log.e(TAG, "the function name of ["+ funcName +"] not found!");
            }else{
                Log.e(TAG , "find function  ["+ funcName +"] not found!");
                UIThread mainThread = hybridFunc.getClass().getAnnotation(UIThread.class);
                FuncRunner hybridFuncRunner = new FuncRunner(hybridFunc , arg , id);
                if(mainThread == null){
                    hybridFuncRunner.run();
                }else{
                    hybridFuncRunner.postRun(handler);
                }
            }
        }
    }

    /**
     * Runs one bridge call and also serves as its callback: onSuccess and onFaild both answer the
     * page through callback() with this call's id.
     */
    class FuncRunner<T> implements Runnable , HybridFunc.Callback<T> {

        final HybridFunc<T> func;
        final String rawArgs , id;
        public FuncRunner(HybridFunc<T> func, String rawArgs, String id) {
            this.func = func;
            this.rawArgs = rawArgs;
            this.id = id;
        }

        boolean withPost = false;
        public void postRun(Handler handler){
            withPost  = true;
            handler.post(this);
        }

        @Override
        public void run() {
            // A null or empty argument gives a null JSONObject and the literal undefined gives an
            // empty one. Anything else must parse as a JSON object, or the call ends at once with
            // a faild callback.
            JSONObject jsonObject = null;
            if(!TextUtils.isEmpty(rawArgs)){
                if("undefined".equals(rawArgs)){
                    jsonObject = new JSONObject();
                }else{
                    try {
                        jsonObject = new JSONObject(rawArgs);
                    } catch (JSONException e) {
                        onFaild(e);
                        return;
                    }
                }
            }
            Log.d(TAG ,"function:"+ func.name() +
                    " run on["+ (Looper.myLooper() == Looper.getMainLooper()?"MAIN" : "CHILD") +"]thread");
            // Exceptions thrown by the function, JSONException included, become a faild callback
            // instead of reaching the calling thread.
            try {
                func.call(jsonObject , this);
            } catch (Exception e) {
                onFaild(e);
            }
        }

        @Override
        public void onSuccess(T result) {
            callback(this.id , "success" , result);
        }

        @Override
        public void onFaild(Throwable e) {
            if(e != null)
                e.printStackTrace();
            // The page gets no failure detail; the result argument is always the converted null,
            // ''.
            callback(this.id , "faild" , null);
        }
    }

    /********************** Functions ************************/
    @UIThread
    private class InitAppFunc implements HybridFunc<Map<String , ?>>{

        @Override
        public String name() {
            return "ready";
        }

        @Override
        public void call(JSONObject rawArg, Callback<Map<String, ?>> callback) throws JSONException {
            // The listener fills the map with app data; with no listener the page still gets
            // success with an empty object {}.
            Map<String , Object> map = new HashMap<>();
            if(actionListener != null){
                actionListener.initAppInfo(map);
            }
            callback.onSuccess(map);
        }
    }

    @UIThread
    private class OpenUrlFunc implements HybridFunc<Void>{

        @Override
        public String name() {
            return "openUrl";
        }

        @Override
        public void call(JSONObject rawArg, Callback<Void> callback) throws JSONException {
            // Without a listener the call fails; otherwise the raw JSON argument, possibly null,
            // is forwarded and success is sent with the result ''.
            if(actionListener == null){
                callback.onFaild(null);
            }else{
                actionListener.openUrl(rawArg);
                callback.onSuccess(null);
            }
        }
    }

    @UIThread
    private class InitShareFunc implements HybridFunc<Void>{

        @Override
        public String name() {
            return "initShare";
        }

        @Override
        public void call(JSONObject rawArg, Callback<Void> callback) throws JSONException {
            // Same contract as openUrl: fails without a listener, otherwise forwards the raw JSON
            // and succeeds.
            if(actionListener == null){
                callback.onFaild(null);
            }else{
                actionListener.initShare(rawArg);
                callback.onSuccess(null);
            }
        }
    }

    @UIThread
    private class SetTitleFunc implements HybridFunc<Void>{

        @Override
        public String name() {
            return "setTitle";
        }

        @Override
        public void call(JSONObject rawArg, Callback<Void> callback) throws JSONException {
            if(pageLoadListener == null){
                callback.onFaild(null);
            }else{
                // optString returns an empty string when text is absent; if no argument was sent,
                // rawArg is null and the resulting exception becomes a faild callback in
                // FuncRunner.
                String title = rawArg.optString("text");
                pageLoadListener.onTitle(title , false);
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Shared by every instance and read only in init.
     */
    private static String UA;
    public static void setUA(String ua) {
        UA = ua;
    }
}
