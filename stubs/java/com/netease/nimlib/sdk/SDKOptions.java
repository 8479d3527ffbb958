package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * Stand-in for the NetEase NIM SDK's SDKOptions: the options handed to NIMClient.init.
 */
public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public boolean preloadAttach = true;
    public int thumbnailSize;
    public UserInfoProvider userInfoProvider;
}
