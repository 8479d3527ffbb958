package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK's SessionTypeEnum: the kind of conversation a message belongs to.
 */
public enum SessionTypeEnum {
    /**
     * The SDK also has other session types, such as System and ChatRoom.
     */
    None,
    P2P,
    Team
}
