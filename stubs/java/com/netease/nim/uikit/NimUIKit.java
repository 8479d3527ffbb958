package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.module.MsgForwardFilter;
import com.netease.nim.uikit.session.module.MsgRevokeFilter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Stand-in for NetEase NIM UIKit's NimUIKit: the UI kit's setup and its login, which goes through the NIM SDK's
 * AuthService (here the in-memory IM of com.netease.nimlib.stub).
 */
public final class NimUIKit {

    private static Context context;
    private static String account;
    private static SessionCustomization commonTeamSessionCustomization;
    private static MsgForwardFilter msgForwardFilter;
    private static MsgRevokeFilter msgRevokeFilter;

    /**
     * The kit's start in a new app process, with empty caches.
     */
    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
        TeamDataCache.getInstance().clear();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Logs in to the IM and remembers the account for the kit before the caller hears of the success.
     */
    public static void doLogin(LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                account = info.getAccount();
                callback.onSuccess(info);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }

    /**
     * These three setters only store their argument and nothing here reads it, while the kit
     * applies them in its chat screens.
     */
    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        commonTeamSessionCustomization = customization;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }
}
