package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK's IMMessage: one message of a conversation.
 */
public interface IMMessage extends Serializable {
    String getContent();

    MsgAttachment getAttachment();
}
