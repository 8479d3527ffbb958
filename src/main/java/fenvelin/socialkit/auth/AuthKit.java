/*
 * Starts a social sign-in and picks which platforms can offer one. getPlantforms keeps each
 * platform whose SDK handle SocialKit has set up. auth(Activity) shows a chooser dialog and passes
 * the picked platform to auth(Activity, Plantform). That method sends a WeChat request directly
 * through the shared IWXAPI and hands QQ and Weibo to SocialAuthActivity. Outcomes arrive later as
 * AuthCallbackRecevier broadcasts rather than as return values; a missing WeChat client is
 * reported here through AuthCallbackRecevier.error.
 */
package fenvelin.socialkit.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import fenvelin.socialkit.SocialKit;
import fenvelin.socialkit.auth.bean.QQInfoData;
import fenvelin.socialkit.share.Plantform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AuthKit {

	static final String TAG = AuthKit.class.getSimpleName();

	/**
	 * The order is fixed as WEIBO, WEIXIN, QQ. A platform is kept only when its SocialKit handle
	 * is non-null, so an empty list means none is configured.
	 */
	public static List<Plantform> getPlantforms() {
		Plantform[] plantforms = { Plantform.WEIBO, Plantform.WEIXIN, Plantform.QQ };
		SocialKit socialKit = SocialKit.getSocialKit();
		List<Plantform> shareablePlantforms = new ArrayList<Plantform>();
		for (int i = 0; i < plantforms.length; i++) {
			Plantform plantform = plantforms[i];
			boolean shareable = false;
			switch (plantform) {
			case QQ:
				shareable = socialKit.getTencent() != null;
				break;
			case WEIBO:
				shareable = socialKit.getWeiboAuthInfo() != null;
				break;
			case WEIXIN:
				shareable = socialKit.getWXApi() != null;
				break;
			}
			if (shareable) {
				shareablePlantforms.add(plantform);
			}
		}
		return shareablePlantforms;
	}

	public static void auth(final Activity activity) {
		// The dialog labels come from this same array, so the index `which` passed to onClick maps
		// back to the platform that was shown.
		final Plantform[] plantforms = { Plantform.WEIBO, Plantform.WEIXIN, Plantform.QQ };
		String[] plantesNames = new String[plantforms.length];
		for (int i = 0; i < plantforms.length; i++) {
			plantesNames[i] = plantforms[i].text;
		}
		new AlertDialog.Builder(activity).setTitle("登录").setItems(plantesNames, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Plantform plantform = plantforms[which];
				auth(activity, plantform);
			}
		}).show();
	}

	/**
	 * Plantform values other than these three do nothing.
	 */
	public static void auth(final Activity activity, Plantform plantform) {
		switch (plantform) {
		case WEIXIN:
			authWx(activity);
			break;
		case QQ:
		case WEIBO:
			SocialAuthActivity.open(activity, plantform);
			break;

		}
	}

	private static void getQQUserInfo(Activity activity) {
		// This uses the token of the current Tencent session, so it only returns user data after a
		// QQ login has completed.
		QQToken qqToken = SocialKit.getSocialKit().getTencent().getQQToken();
		UserInfo mInfo = new UserInfo(activity, qqToken);
		mInfo.getUserInfo(new IUiListener() {

			@Override
			public void onError(UiError uiError) {
			}

			@Override
			public void onComplete(Object response) {
				JSONObject object = (JSONObject) response;
				QQInfoData infoData = new QQInfoData(object);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	private static void getWeiboUserInfo(Activity activity, Oauth2AccessToken mAccessToken) {
		UsersAPI mUsersAPI = new UsersAPI(activity, SocialKit.getSocialKit().getConfig().getWeiboAppKey(), mAccessToken);
		// The uid string from the token is parsed as a long; an empty or non-numeric uid throws
		// NumberFormatException before any request is made.
		long uid = Long.parseLong(mAccessToken.getUid());
		mUsersAPI.show(uid, new RequestListener() {

			@Override
			public void onWeiboException(WeiboException e) {

			}

			@Override
			public void onComplete(String response) {
				if (!TextUtils.isEmpty(response)) {
					User user = User.parse(response);
				}
			}
		});
	}

	/**
	 * Returns the result of sendReq, or false when WeChat is missing or too old for the API.
	 */
	private static boolean authWx(Activity activity) {
		boolean success = false;
		IWXAPI mApi = SocialKit.getSocialKit().getWXApi();
		// Both checks must pass. Otherwise the user sees a toast and an error broadcast goes out,
		// so listeners are not left waiting for a reply.
		if (mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI()) {

			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// Appending the current time gives each request its own state value.
			req.state = "wxlogin" + System.currentTimeMillis();
			Log.i(TAG, "call login(scope=" + req.scope + ", state=" + req.state + ")");
			success = mApi.sendReq(req);
		} else {
			Toast.makeText(activity, "未安装微信客户端", Toast.LENGTH_SHORT).show();
			AuthCallbackRecevier.error(activity, Plantform.WEIXIN);
		}
		return success;
	}

}
