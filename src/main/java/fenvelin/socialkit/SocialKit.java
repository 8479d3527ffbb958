/*
 * Process-wide singleton built by init from a SocialConfig. For each of Weibo, QQ and WeChat, the
 * SDK client is created only when the config's key or id is non-empty; otherwise its getter
 * returns null. The constructor also caches the application's label and its icon rendered to a
 * bitmap. getSocialKit throws until init has run, and later init calls return the first instance,
 * ignoring their config.
 */
package fenvelin.socialkit;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class SocialKit implements Constants {

    /**
     * Set once by the first init call and returned by getSocialKit.
     */
    static SocialKit socialKit;

    protected final IWeiboShareAPI weiboShareAPI;
    protected final Tencent tencent;
    protected final IWXAPI iwxApi;
    protected final AuthInfo authInfo;
    protected final SocialConfig config;

    protected String appName;
    protected Bitmap appIcon;

    private SocialKit(Application application, SocialConfig config) {
        this.config = config;
        // The Weibo key drives both the share API and the AuthInfo, so both are null together when
        // it is empty.
        if(!TextUtils.isEmpty(config.getWeiboAppKey())){
            weiboShareAPI = WeiboShareSDK.createWeiboAPI(application, config.getWeiboAppKey());
            weiboShareAPI.registerApp();
            authInfo = new AuthInfo(application, config.getWeiboAppKey(), config.getWeiboRedirectUrl(), config.getWeiboScope());
        }else{
            weiboShareAPI = null;
            authInfo = null;
        }

        if(!TextUtils.isEmpty(config.getQQAppId())) {
            tencent = Tencent.createInstance(config.getQQAppId(), application);
        }else {
            tencent = null;
        }

        // The WeChat client is registered with the app id as soon as it is created.
        if(!TextUtils.isEmpty(config.getWeixinAppId())) {
            iwxApi = WXAPIFactory.createWXAPI(application, config.getWeixinAppId(), true);
            iwxApi.registerApp(config.getWeixinAppId());
        }else{
            iwxApi = null;
        }

        final ApplicationInfo applicationInfo = application.getApplicationInfo();
        final PackageManager packageManager = application.getPackageManager();
        appName = packageManager.getApplicationLabel(applicationInfo).toString();

        Drawable drawable = packageManager.getApplicationIcon(applicationInfo);
        appIcon = drawableToBitmap(drawable);
    }

    public static SocialKit init(Application application, SocialConfig config){
        // Repeated init calls return the existing instance, even when they pass a different
        // config.
        if(socialKit != null){
            return socialKit;
        }
        socialKit = new SocialKit(application, config);
        return socialKit;
    }

    public String getAppName() {
        return appName;
    }

    public Bitmap getAppIcon() {
        return appIcon;
    }

    public static SocialKit getSocialKit(){
        if(socialKit == null){
            throw new RuntimeException("SocialKit not init");
        }
        return socialKit;
    }

    public IWeiboShareAPI getWeiboShareAPI(){
        return weiboShareAPI;
    }

    public Tencent getTencent(){
        return tencent;
    }

    public IWXAPI getWXApi() {
        return iwxApi;
    }

    public AuthInfo getWeiboAuthInfo() {
        return authInfo;
    }

    /**
     * Passing false leaves logging as it was; this method never turns logging off.
     */
    public static void setLog(boolean enable){
        if(enable){
            LogUtil.enableLog();
        }
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable with no intrinsic size (-1, as with colour drawables) is drawn at 1 pixel,
        // since createBitmap rejects 0 or -1.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // Fills with opaque white (-1 is 0xFFFFFFFF), so transparent parts of the icon come out
        // white.
        canvas.drawColor(-1);
        // Without bounds matching the bitmap, the drawable would not draw across the w-by-h area.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public String getShareAction(){
        // Read from the config on each call, not cached.
        return config.getShareAction();
    }

    public String getAuthAction(){
        return config.getAuthAction();
    }

    public SocialConfig getConfig() {
        return config;
    }
}
