/*
 * Declares fewer methods than the SDK's MsgService, which also sends and deletes messages.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Stand-in for the NetEase NIM SDK's MsgService: conversations and message history of the logged-in account.
 */
public interface MsgService {
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                                                           QueryDirectionEnum direction, boolean persist);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
