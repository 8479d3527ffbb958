package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK's MsgAttachmentParser: turns a custom message's JSON into the app's attachment.
 */
public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String json);
}
