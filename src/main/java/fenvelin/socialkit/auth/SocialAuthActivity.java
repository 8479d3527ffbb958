/*
 * Hosts the QQ and Weibo sign-in flows and reports their results. open starts it with a
 * platform-name extra, and onCreate validates that extra. If it is valid, a posted call runs the
 * matching SDK login; if not, the activity finishes. The SDK result comes back through
 * onActivityResult and the listener callbacks. Each callback reports ok, error or cancel through
 * AuthCallbackRecevier and then calls exit, which posts finish. The activity implements both SDKs'
 * listener interfaces, so they share one onCancel, which relies on the stored plantform field.
 */
package fenvelin.socialkit.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import fenvelin.socialkit.SocialKit;
import fenvelin.socialkit.auth.bean.QQAuthData;
import fenvelin.socialkit.share.Plantform;

import java.util.List;

import org.json.JSONObject;

public class SocialAuthActivity extends Activity implements WeiboAuthListener, IUiListener {
	/**
	 * Kept as a field because the Weibo SSO result arrives later in onActivityResult and must go
	 * back to this same handler.
	 */
	SsoHandler mSsoHandler;

	/**
	 * Set only by handleIntent. It stays null when the extra is empty or unrecognised, and
	 * onCreate then finishes.
	 */
	Plantform plantform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		boolean success = handleIntent(intent);
		if (!success) {
			exit();
		}
	}

	private boolean handleIntent(Intent intent) {
		String plantformName = intent.getStringExtra("plantform");
		boolean handled = false;
		if (!TextUtils.isEmpty(plantformName)) {
			if (Plantform.QQ.name().equals(plantformName)) {
				this.plantform = Plantform.QQ;
			} else if (Plantform.WEIBO.name().equals(plantformName)) {
				this.plantform = Plantform.WEIBO;
			} else {
				return handled;
			}
			handled = true;
			// The login is posted to this thread's looper, so it starts after onCreate has
			// returned rather than inside it.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					auth();
				}
			});
		}
		return handled;
	}

	private void auth() {
		if (plantform != null) {
			switch (plantform) {
			case QQ:
				authQQ();
				break;
			case WEIBO:
				authWeibo();
				break;
			}
		}
	}

	private void exit() {
		// finish is posted rather than called directly, so it runs after the current callback
		// returns.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	private void authQQ() {
		if (!isQQClientAvailable(this)) {
			Toast.makeText(this, "未安装QQ客户端", Toast.LENGTH_SHORT).show();
			AuthCallbackRecevier.error(this, plantform);
			exit();
		} else {
			Tencent tencent = SocialKit.getSocialKit().getTencent();
			// Login is started only when no session is valid. With a valid session already
			// present, an error is reported and the screen closes.
			if (!tencent.isSessionValid()) {
				// This activity is the IUiListener, so the result reaches onComplete(Object),
				// onError or onCancel.
				tencent.login(this, "all", this);
			} else {
				AuthCallbackRecevier.error(this, Plantform.QQ);
				exit();
			}
		}
	}

	private void authWeibo() {
		boolean isInstalledWeibo = SocialKit.getSocialKit().getWeiboShareAPI().isWeiboAppInstalled();
		if (!isInstalledWeibo) {
			Toast.makeText(this, "未安装微博客户端", Toast.LENGTH_SHORT).show();
			AuthCallbackRecevier.error(this, plantform);
			exit();
		} else {
			AuthInfo authInfo = SocialKit.getSocialKit().getWeiboAuthInfo();
			mSsoHandler = new SsoHandler(this, authInfo);
			mSsoHandler.authorize(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ results are forwarded only for the login request code. A Weibo result goes to the SSO
		// handler once authorize has created it; if the handler is null, the result falls through
		// to super like every other unmatched result.
		switch (getPlantform()) {
		case QQ:
			// request code of the QQ login result
			if (requestCode == 11101) {
				Tencent.onActivityResultData(requestCode, resultCode, data, this);
				return;
			}
			break;
		case WEIBO:
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);

				return;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onComplete(Bundle bundle) {
		// On success the raw Weibo bundle is forwarded unchanged, and the receiver parses it into
		// a token again.
		Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
		if (mAccessToken.isSessionValid()) {
			AuthCallbackRecevier.ok(this, Plantform.WEIBO, bundle);
		} else {
			AuthCallbackRecevier.error(this, Plantform.WEIBO);
		}
		exit();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		AuthCallbackRecevier.error(this, Plantform.WEIBO);
		exit();
	}

	@Override
	public void onCancel() {
		// Shared by the Weibo and QQ listeners: report the platform being signed in to.
		AuthCallbackRecevier.cancel(this, plantform);
		exit();
	}

	@Override
	public void onComplete(Object response) {
		JSONObject obj = (JSONObject) response;
		// The QQ response is flattened into a Bundle so it can travel in the broadcast; the
		// receiver rebuilds QQAuthData from those extras.
		QQAuthData data = new QQAuthData(obj);
		AuthCallbackRecevier.ok(this, Plantform.QQ, data.toBundle());
		exit();
	}

	@Override
	public void onError(UiError uiError) {
		AuthCallbackRecevier.error(this, Plantform.QQ);
		exit();
	}

	/**
	 * Only QQ and WEIBO start this screen; other platforms are ignored, and WeChat goes through
	 * AuthKit instead.
	 */
	public static void open(Activity context, Plantform plantform) {
		switch (plantform) {
		case QQ:
		case WEIBO:
			Intent intent = new Intent();
			intent.setClass(context, SocialAuthActivity.class);
			intent.putExtra("plantform", plantform.name());
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	public Plantform getPlantform() {
		return plantform;
	}

	/**
	 * 检测qq存在
	 * 
	 * @param context
	 * @return
	 */
	private static boolean isQQClientAvailable(Context context) {
		// Scans every installed package for the QQ client's package name. Returns false when the
		// list is null or nothing matches.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}
}
