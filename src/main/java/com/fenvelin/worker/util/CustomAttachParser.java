/*
 * Turns the JSON of a custom message attachment into a CustomAttachment, chosen by its msgType
 * field. NIMUtil registers this parser with the messaging SDK.
 */
package com.fenvelin.worker.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义Attachment解析器
 */
public class CustomAttachParser implements MsgAttachmentParser{
    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;

        JSONObject object = JSON.parseObject(json);
        Integer type = object.getInteger("msgType");
        // Types 1 and 2 build the same kind of attachment. Any other type leaves attachment null,
        // and null is returned.
        switch (type) {
            case 1:
                attachment = new CustomAttachment();
                attachment.parse(object);
                break;
            case 2:
                attachment = new CustomAttachment();
                attachment.parse(object);
                break;
        }

        return attachment;
    }
}
