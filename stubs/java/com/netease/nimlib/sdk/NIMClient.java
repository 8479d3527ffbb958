package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.stub.ImClient;

/**
 * Stand-in for the NetEase NIM SDK's NIMClient: the entry of the IM client. The client talks to the in-memory IM
 * server of com.netease.nimlib.stub.ImServer instead of the NetEase cloud.
 */
public class NIMClient {

    /**
     * Sets the client up; with login info it logs in at once, as the SDK's auto-login does.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        ImClient.get().init(context, options);
        if (info != null) {
            ImClient.get().login(info);
        }
    }

    public static StatusCode getStatus() {
        return ImClient.get().getStatus();
    }

    /**
     * The service interfaces (AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, TeamService) are all
     * served by the one client.
     */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(ImClient.get());
    }
}
