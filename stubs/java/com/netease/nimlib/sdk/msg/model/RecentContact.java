package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * Stand-in for the NetEase NIM SDK's RecentContact: a conversation of the logged-in account with its last message
 * and the number of messages not read yet.
 */
public interface RecentContact {
    String getContactId();

    String getFromAccount();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    String getContent();

    int getUnreadCount();

    long getTime();
}
