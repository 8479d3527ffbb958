package com.netease.nimlib.stub;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Part of the stand-in for the NetEase NIM SDK: one account's view of a team conversation in the in-memory IM
 * (ImServer): the last message and how many messages the account has not read. Each change makes a new object,
 * as each SDK notification hands out fresh ones.
 */
public class ImRecentContact implements RecentContact {

    final String contactId;
    final ImMessage last;
    final int unreadCount;

    ImRecentContact(String contactId, ImMessage last, int unreadCount) {
        this.contactId = contactId;
        this.last = last;
        this.unreadCount = unreadCount;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public String getFromAccount() {
        return last.fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return last.msgType;
    }

    @Override
    public MsgAttachment getAttachment() {
        return last.getAttachment();
    }

    @Override
    public String getContent() {
        return last.getContent();
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public long getTime() {
        return last.time;
    }
}
