/*
 * Relays sign-in outcomes from the auth screens to in-app listeners as broadcasts limited to the
 * app's own package. The static ok, error and cancel methods build an Intent on the action that
 * SocialKit supplies and tag it with the platform name, a status code and a random per-process
 * token. Subclasses listen on that same action after calling regist. onReceive drops any intent
 * whose token does not match, rebuilds the platform-specific result from the extras, and
 * dispatches it to one of the abstract callbacks. When SocialKit returns no action, results are
 * only logged and never sent.
 */
package fenvelin.socialkit.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.UUID;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import fenvelin.socialkit.SocialKit;
import fenvelin.socialkit.auth.bean.QQAuthData;
import fenvelin.socialkit.share.Plantform;

public abstract class AuthCallbackRecevier extends BroadcastReceiver {

	public final static int STATE_OK = 0;
	public final static int STATE_ERROR = 1;
	public final static int STATE_CANCEL = 2;
	static final String TAG = AuthCallbackRecevier.class.getSimpleName();
	/**
	 * The value is random for each process load, and sender and receiver share this static.
	 * Broadcasts from outside the process therefore never carry a matching value and are ignored
	 * even if they use the same action.
	 */
	private static final String TOKEN = UUID.randomUUID().toString();

	public AuthCallbackRecevier() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// This also covers a missing "token" extra: getStringExtra then returns null and equals
		// fails.
		if (!TOKEN.equals(intent.getStringExtra("token"))) {
			return;
		}
		// Enum.valueOf throws if the extra is missing or does not name a Plantform constant.
		Plantform plantform = Plantform.valueOf(intent.getStringExtra("plantform"));
		// An intent without a status extra is treated as an error and reaches onAuthError.
		int status = intent.getIntExtra("status", STATE_ERROR);
		switch (status) {
		case STATE_CANCEL:
			onAuthCancel(context, plantform);
			break;

		case STATE_OK:
			// Each parser gets the whole extras bundle, including the plantform, status and token
			// keys that ok added.
			Bundle extras = intent.getExtras();
			switch (plantform) {
			case WEIXIN:
				SendAuth.Resp resp = new SendAuth.Resp(extras);
				onReceiveWeixinAuth(context, resp);
				break;
			case QQ:
				final QQAuthData data = new QQAuthData(extras);
				onReceiveQQAuth(context, data);
				break;
			case WEIBO:
				// For WEIBO this rebuilds the token from the same bundle that SocialAuthActivity
				// got from the Weibo SDK and passed to ok.
				final Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(extras);
				onReceiveWeiboAuth(context, mAccessToken);
				break;
			default:
				break;
			}
			break;
		case STATE_ERROR:
			onAuthError(context, plantform);
			break;
		}
	}

	/**
	 * Unlike error and cancel, this copies the caller's extras into the intent. The token is put
	 * after putExtras, so a "token" key inside extras cannot replace it.
	 */
	public static void ok(Activity context, Plantform plantform, Bundle extras) {
		Log.d(TAG, "plantform:" + plantform.text + ",status:ok");
		if (getAction() != null) {
			Intent intent = new Intent(getAction());
			intent.putExtra("plantform", plantform.name());
			intent.putExtra("status", STATE_OK);
			intent.putExtras(extras);
			intent.putExtra("token", TOKEN);
			// Limiting delivery to this app's package keeps the result away from receivers in
			// other apps.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}

	public static void error(Activity context, Plantform plantform) {
		sendbroadcast(context, plantform, STATE_ERROR);
	}

	public static void cancel(Activity context, Plantform plantform) {
		sendbroadcast(context, plantform, STATE_CANCEL);
	}

	/**
	 * Only error and cancel are broadcast here. STATE_OK is logged but not sent, because ok builds
	 * its own intent carrying the result extras.
	 */
	private static void sendbroadcast(Activity context, Plantform plantform, int status) {
		switch (status) {
		case STATE_CANCEL:
			Log.i(TAG, "plantform:" + plantform.text + ",status:cancel");
			break;

		case STATE_ERROR:
			Log.e(TAG, "plantform:" + plantform.text + ",status:error");
			break;
		case STATE_OK:
			Log.d(TAG, "plantform:" + plantform.text + ",status:ok");
			break;
		}
		if (getAction() != null) {
			switch (status) {
			case STATE_ERROR:
			case STATE_CANCEL:
				Intent intent = new Intent(getAction());
				intent.putExtra("plantform", plantform.name());
				intent.putExtra("status", status);
				intent.putExtra("token", TOKEN);
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
				break;
			}
		}
	}

	protected static String getAction() {
		return SocialKit.getSocialKit().getAuthAction();
	}

	/**
	 * The filter is built from getAction at call time. Pair every call with unregist on the same
	 * context.
	 */
	public void regist(Context context) {
		IntentFilter intentFilter = getIntentFilter();
		context.registerReceiver(this, intentFilter);
	}

	@NonNull
	public IntentFilter getIntentFilter() {
		return new IntentFilter(getAction());
	}

	public Intent getIntent() {
		return new Intent(getAction());
	}

	public void unregist(Context context) {
		context.unregisterReceiver(this);
	}

	/**
	 * weibo授权消息回调
	 * 
	 * @param context
	 * @param mAccessToken
	 */
	protected abstract void onReceiveWeiboAuth(Context context, Oauth2AccessToken mAccessToken);

	/**
	 * qq授权消息回调
	 * 
	 * @param context
	 * @param data
	 */
	protected abstract void onReceiveQQAuth(Context context, QQAuthData data);

	/**
	 * wexin授权消息回调
	 * 
	 * @param context
	 * @param resp
	 */
	protected abstract void onReceiveWeixinAuth(Context context, SendAuth.Resp resp);

	/**
	 * 取消授权消息回调
	 * 
	 * @param context
	 * @param plantform
	 */
	protected abstract void onAuthCancel(Context context, Plantform plantform);

	/**
	 * 授权错误消息回调
	 * 
	 * @param context
	 * @param plantform
	 */
	protected abstract void onAuthError(Context context, Plantform plantform);

}
