package com.netease.nimlib.stub;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Part of the stand-in for the NetEase NIM SDK: the message object of the in-memory IM (ImServer). A custom message
 * carries its attachment as JSON; the client turns it into the app's attachment through the parser the app
 * registered with MsgService.registerCustomAttachmentParser.
 */
public class ImMessage implements IMMessage {

    final String sessionId;
    final SessionTypeEnum sessionType;
    final String fromAccount;
    final MsgTypeEnum msgType;
    final String content;
    final String attachJson;
    final long time;
    private transient MsgAttachment attachment;

    public ImMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount, MsgTypeEnum msgType,
                     String content, String attachJson, long time) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.msgType = msgType;
        this.content = content;
        this.attachJson = attachJson;
        this.time = time;
    }

    @Override
    public String getContent() {
        return content;
    }

    /**
     * Parsed on first use with the parser registered at that time; null for plain text or with no parser.
     */
    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachJson != null) {
            attachment = ImClient.get().parseAttachment(attachJson);
        }
        return attachment;
    }
}
