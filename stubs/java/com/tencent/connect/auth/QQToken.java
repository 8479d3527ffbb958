/*
 * Stand-in for the QQ open SDK (com.tencent.connect.auth.QQToken): no registry serves that SDK.
 */
package com.tencent.connect.auth;

/**
 * The QQ session of one app id; the stand-in never holds an access token.
 */
public class QQToken {

    final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
