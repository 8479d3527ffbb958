package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK's MsgTypeEnum: plain text or an app-defined (custom) attachment.
 */
public enum MsgTypeEnum {
    /**
     * The SDK has more types, such as image, audio and file.
     */
    text,
    custom
}
