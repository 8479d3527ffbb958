package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK's StatusBarNotificationConfig: how new-message notifications look.
 */
public class StatusBarNotificationConfig {
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public String notificationSound;
}
