/*
 * Hosts a share or auth flow and turns the QQ and Weibo SDK callbacks into one result per
 * platform. When started through open with share set, onCreate rebuilds the platform and ShareData
 * from the extras and posts the share to run later on the main thread; otherwise the intent goes
 * to onNewIntent. Each SDK outcome passes through a platform hook such as onQqOk to onOk, onCancel
 * or onFail, which pass codes 0, 1 and 2 to callback.
 */
package fenvelin.socialkit.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import fenvelin.socialkit.SocialActivity;
import fenvelin.toolkit.LogUtil;

public abstract class BaseShareActivity extends SocialActivity implements IUiListener, IWeiboHandler.Response {

    static final String TAG = BaseShareActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final boolean share = intent.getBooleanExtra("share", false);
        if(share) {
            Log.d(TAG, "onCreate:share");
            final ShareData shareData = intent.getParcelableExtra("ShareData");
            // The platform travels as its enum name, so valueOf restores it; a missing or unknown
            // name throws and the activity fails to start.
            final Plantform plantform = Plantform.valueOf(intent.getStringExtra("plantform"));
            // Posting defers the share until after onCreate returns, so the SDK UI is not started
            // from inside it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    new ShareKit().share(BaseShareActivity.this, plantform, shareData);
                }
            });
        } else {
            Log.d(TAG, "onCreate:auth");
            onNewIntent(intent);
        }
    }

    public static void open(Activity from, Class<? extends BaseShareActivity> to, Plantform plantform, ShareData shareData) {
        Intent intent = new Intent();
        intent.setClass(from, to);
        intent.putExtra("share", true);
        intent.putExtra("plantform", plantform.name());
        intent.putExtra("ShareData", shareData);
        // Started for a result with request code 1008.
        from.startActivityForResult(intent, 1008);
    }

    /**
     *
     * 接收微博分享结果的回调。
     *
     * @param baseResp 微博分享结果
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Error codes other than OK, cancel and fail are ignored and report nothing.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                LogUtil.d(TAG, "weibo share callback:ok");
                onWeiboOk();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                LogUtil.d(TAG, "weibo share callback:cancel");
                onWeiboCancel();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                LogUtil.d(TAG, "weibo share callback:faild");
                onWeiboFail();
                break;
        }
    }

    public void onWeiboOk() {
        onOk(Plantform.WEIBO);
    }

    public void onWeiboCancel() {
        onCancel(Plantform.WEIBO);
    }

    public void onWeiboFail() {
        onFail(Plantform.WEIBO);
    }

    @Override
    public void onComplete(Object o) {
        LogUtil.d(TAG,"qq share callback:ok");
        onQqOk();
    }

    @Override
    public void onError(UiError uiError) {
        LogUtil.d(TAG,"qq share callback:error");
        onQqFail();
    }

    /**
     * This no-argument onCancel is the QQ listener callback; onCancel(Plantform) below is the
     * shared cancel hook.
     */
    @Override
    public void onCancel() {
        LogUtil.d(TAG,"qq share callback:cancel");
        onQqCancel();
    }

    public void onQqOk() {
        onOk(Plantform.QQ);
    }

    public void onQqCancel() {
        onCancel(Plantform.QQ);
    }

    public void onQqFail() {
        onFail(Plantform.QQ);
    }

    public void onOk(Plantform plantform) {
        callback(plantform, 0);
    }

    public void onCancel(Plantform plantform) {
        callback(plantform, 1);
    }

    public void onFail(Plantform plantform) {
        callback(plantform, 2);
    }
}
