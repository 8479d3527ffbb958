/*
 * Sets up the NetEase IM SDK and its UI kit when the application starts. It logs in to IM either
 * from saved credentials or from LoginData events posted on EventBus. Each login result, and each
 * later change in online status, is reposted as a NimLoginState or NimOnlineState event. The
 * private instance serves only as the EventBus subscriber. It is registered in onApplictionCreate
 * and unregistered in onApplicationTerminate. The UI kit, the custom attachment parser and the
 * saved-credential login are set up only in the main process.
 */
package com.fenvelin.worker.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.LoginData;
import com.fenvelin.worker.event.NimLoginState;
import com.fenvelin.worker.event.NimOnlineState;
import com.fenvelin.worker.ui.BootActivity;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.module.MsgForwardFilter;
import com.netease.nim.uikit.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NIMUtil {

    /**
     * Created lazily without locking. It is only reached from the application lifecycle methods.
     */
    private static NIMUtil instance;

    private NIMUtil() {
    }

    private static NIMUtil getInstance() {
        if (instance == null) {
            instance = new NIMUtil();
        }
        return instance;
    }

    public static void onApplictionCreate(Application application) {
        // Runs in every process and passes no login info, so login happens later through loginNim.
        NIMClient.init(application, null, options(application));
        // 以下逻辑只在主进程初始化时执行
        if (AppUtil.inMainProcess(application)) {
            // 初始化UIKit模块
            initUiKit(application);
        }

        NIMUtil nim = getInstance();
        // From here on, each LoginData posted on EventBus starts an IM login. EventBus rejects a
        // second registration of the same subscriber.
        EventBus.getDefault().register(nim);
    }

    public static void onApplicationTerminate(Application application) {
        NIMUtil nim = getInstance();
        EventBus.getDefault().unregister(nim);
    }

    private static void initUiKit(Application application) {

        // Messages whose attachment is a CustomAttachment are shown through CustomMsgHolder.
        MsgViewHolderFactory.register(CustomAttachment.class, CustomMsgHolder.class);
        // 初始化
        NimUIKit.init(application);

        SessionCustomization customization = new SessionCustomization() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Only delegates to super, so team sessions keep the kit's default result
                // handling.
                super.onActivityResult(activity, requestCode, resultCode, data);
            }
        };
        NimUIKit.setCommonTeamSessionCustomization(customization);

        MsgForwardFilter forwardFilter = new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Returns true for every message, so the kit ignores forwarding for all of them.
                // The revoke filter below does the same.
                return true;
            }
        };


        NimUIKit.setMsgForwardFilter(forwardFilter);

        MsgRevokeFilter revokeFilter = new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return true;
            }
        };

        NimUIKit.setMsgRevokeFilter(revokeFilter);
        // Incoming custom messages are turned into CustomAttachment objects from now on.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

        // Logs in at startup only when a non-empty account id and token were saved.
        LoginInfo loginInfo = loginInfo(application);
        if(loginInfo != null){
            loginNim(loginInfo);
        }
    }

    public static SDKOptions options(Context context) {
        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // Tapping an IM notification opens BootActivity.
        config.notificationEntrance = BootActivity.class;
        config.notificationSmallIconId = R.mipmap.ic_app_logo;
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        options.statusBarNotificationConfig = config;

        // 配置保存图片，文件，log等数据的目录
        String sdkPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/nim";
        options.sdkStorageRootPath = sdkPath;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小，表示向服务器请求缩略图文件的大小
        options.thumbnailSize = Resources.getSystem().getDisplayMetrics().widthPixels / 2;

        // 用户信息提供者
        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }

            @Override
            public int getDefaultIconResId() {
                return R.mipmap.ic_avatar_def;
            }

            @Override
            public Bitmap getTeamIcon(String tid) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(String account) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionTypeEnum) {
                return null;
            }
        };

        return options;
    }

    private static LoginInfo loginInfo(Application application) {
        // Empty strings count as missing here, the same as absent keys.
        SharedPreferences up = application.getSharedPreferences("fenvelinSp", Context.MODE_PRIVATE);
        String nimAccountId = up.getString("user_nimAccountId", null);
        String nimToken = up.getString("user_nimToken", null);
        if (!TextUtils.isEmpty(nimAccountId) && !TextUtils.isEmpty(nimToken)) {
            return new LoginInfo(nimAccountId, nimToken);
        }
        return null;
    }

    /**
     * Delivered on the main thread. Each LoginData post starts a new login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginData event) {
        loginNim(event);
    }

    private static void loginNim(LoginData event) {
        // Skips login only when a value is null. Empty strings still go on to the SDK, unlike on
        // the saved-credential path.
        if (event.getNimAccountId() == null || event.getNimToken() == null) {
            return;
        }
        final String nimAccountId = event.getNimAccountId();
        final String nimToken = event.getNimToken();
        loginNim(nimAccountId, nimToken);
    }

    public static void loginNim(String nimAccountId, String nimToken) {
        LoginInfo loginInfo = new LoginInfo(nimAccountId, nimToken);
        loginNim(loginInfo);
    }


    private static void loginNim(LoginInfo loginInfo) {
        // Each of the three outcomes posts a NimLoginState with one field set: loginInfo on
        // success, code on failure, throwable on exception. Subscribers tell the outcomes apart by
        // which field is set.
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // Online status is observed only after a successful login.
                observeOnlineStatus();
                NimLoginState finishEvent = new NimLoginState();
                finishEvent.loginInfo = loginInfo;
                EventBus.getDefault().post(finishEvent);
            }

            @Override
            public void onFailed(int code) {
                NimLoginState finishEvent = new NimLoginState();
                finishEvent.code = code;
                EventBus.getDefault().post(finishEvent);
            }

            @Override
            public void onException(Throwable exception) {
                NimLoginState finishEvent = new NimLoginState();
                finishEvent.throwable = exception;
                EventBus.getDefault().post(finishEvent);
            }
        };

        NimUIKit.doLogin(loginInfo, callback);
    }

    private static void observeOnlineStatus() {
        // The true argument registers the observer. Every later status change is reposted as a
        // NimOnlineState.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                NimOnlineState finishEvent = new NimOnlineState();
                finishEvent.statusCode = code;
                EventBus.getDefault().post(finishEvent);
            }
        }, true);
    }
}
