package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/**
 * Stand-in for the NetEase NIM SDK's AuthService: login to the IM (here the in-memory IM of
 * com.netease.nimlib.stub.ImServer).
 */
public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);
}
