package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.stub.ImMessage;

/**
 * Stand-in for the NetEase NIM SDK's MessageBuilder: makes messages on the client side.
 */
public class MessageBuilder {

    /**
     * A message with no content, used as a time anchor for history queries.
     */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new ImMessage(sessionId, sessionType, null, MsgTypeEnum.text, "", null, time);
    }
}
