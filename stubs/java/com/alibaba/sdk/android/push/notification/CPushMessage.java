/*
 * Stand-in for Alibaba Cloud push's com.alibaba.sdk.android.push.notification.CPushMessage (the
 * push SDK is not served by Maven Central); the app reads none of its members.
 */
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}
