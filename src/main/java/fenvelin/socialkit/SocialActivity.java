/*
 * Base activity that shows a blank view, closed by a tap, and as a WeChat SDK event handler maps
 * each response's type and errCode onto the pay receiver, the auth receiver or a share result.
 * Subclasses supply the platform through getPlantform. Pay and auth responses finish right after
 * notifying. Share responses go to callback, on this instance cast to BaseShareActivity when it is
 * one, with state 0 for success, 1 for cancel and 2 otherwise.
 */
package fenvelin.socialkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import fenvelin.socialkit.auth.AuthCallbackRecevier;
import fenvelin.socialkit.pay.PayCallbackRecevier;
import fenvelin.socialkit.share.BaseShareActivity;
import fenvelin.socialkit.share.Plantform;
import fenvelin.toolkit.LogUtil;

/**
 * 微信回调中转页面：处理支付、授权、分享的回调结果
 */
public abstract class SocialActivity extends Activity implements IWXAPIEventHandler {

    static final String TAG = SocialActivity.class.getSimpleName();

    /**
     * Same value as Activity.RESULT_FIRST_USER.
     */
    public static final int RESULT_FAILD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blank full-size view is the content, so any tap on the relay page closes it.
        View view = new View(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are only logged; nothing is dispatched.
        LogUtil.e(TAG, "### onReq(openId=" + baseReq.openId + ",transaction=" + baseReq.transaction + ")");
    }

    @Override
    public void onResp(BaseResp resp) {
        if(resp.getType()== 5) {//支付
            // Only ERR_OK and ERR_USER_CANCEL are told apart; every other code is reported as a
            // failure.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    PayCallbackRecevier.ok(this);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    PayCallbackRecevier.canceled(this);
                    break;
                default:
                    PayCallbackRecevier.faild(this);
            }
            finish();
        } else if (resp.getType() == 1) {//授权
            switch (resp.errCode) {
                // Both -4 and any unlisted code report an error; only -2 reports a cancel.
                case -4://用户拒绝授权
                    LogUtil.d(TAG, "weixin auth callback:error_auth_denied");
                    AuthCallbackRecevier.error(this, getPlantform());
                    break;
                case -2://用户取消
                    LogUtil.d(TAG, "weixin auth callback:cancel");
                    AuthCallbackRecevier.cancel(this, getPlantform());
                    break;
                case 0://用户同意授权
                    LogUtil.d(TAG, "weixin auth callback:ok");
                    Bundle bundle = new Bundle();
                    // The whole response is copied into a Bundle so the receiver gets its fields
                    // alongside the platform.
                    resp.toBundle(bundle);
                    AuthCallbackRecevier.ok(this, getPlantform(), bundle);
                    break;
                default://其他
                    LogUtil.d(TAG, "weixin auth callback:error," + resp.errCode + "," + resp.errStr);
                    AuthCallbackRecevier.error(this, getPlantform());
                    break;
            }
            finish();
        } else if (resp.getType() == 2) {//分享
            if (this instanceof BaseShareActivity) {
                BaseShareActivity activity = (BaseShareActivity) this;
                // Same code-to-state mapping as the else branch: -4 and unknown codes give 2, -2
                // gives 1, 0 gives 0.
                switch (resp.errCode) {
                    case -4://拒绝授权
                        LogUtil.d(TAG, "weixin share callback:error_auth_denied");
                        activity.callback(getPlantform(), 2);
                        break;
                    case -2://用户取消
                        LogUtil.d(TAG, "weixin share callback:cancel");
                        activity.callback(getPlantform(), 1);
                        break;
                    case 0://用户同意
                        LogUtil.d(TAG, "weixin share callback:ok");
                        activity.callback(getPlantform(), 0);
                        break;
                    default://其他
                        LogUtil.d(TAG, "weixin share callback:error," + resp.errCode + "," + resp.errStr);
                        activity.callback(getPlantform(), 2);
                        break;
                }
            } else {
                // No finish follows here because callback sets the result and finishes itself.
                switch (resp.errCode) {
                    case -4://拒绝授权
                        LogUtil.d(TAG, "weixin share callback:error_auth_denied");
                        callback(getPlantform(), 2);
                        break;
                    case -2://用户取消
                        LogUtil.d(TAG, "weixin share callback:cancel");
                        callback(getPlantform(), 1);
                        break;
                    case 0://用户同意
                        LogUtil.d(TAG, "weixin share callback:ok");
                        callback(getPlantform(), 0);
                        break;
                    default://其他
                        LogUtil.d(TAG, "weixin share callback:error," + resp.errCode + "," + resp.errStr);
                        callback(getPlantform(), 2);
                        break;
                }
            }
        }
    }

    @Override
    public void finish() {
        Log.d(TAG, "==================finish==================");
        super.finish();
    }

    /**
     * The result is always RESULT_OK; share_state carries whether the share succeeded (0), was
     * cancelled (1) or failed (2). The platform travels as its enum name.
     */
    public void callback(Plantform plantform, int state) {
        Intent intent = new Intent();
        intent.putExtra("share_plantform", plantform.name());
        intent.putExtra("share_state", state);
        setResult(RESULT_OK, intent);
        finish();
        // Still runs after finish, which only schedules the activity to close.
        LogUtil.d(this, "share callback:" + "Plantform" + plantform.text + ",state:" + state);
    }

    public abstract Plantform getPlantform();
}
