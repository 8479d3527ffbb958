package com.netease.nim.uikit.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for NetEase NIM UIKit's MsgViewHolderFactory: which view holder the kit's message list uses for a custom
 * attachment type.
 */
public class MsgViewHolderFactory {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderText>> viewHolders =
            new HashMap<>();

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderText> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }
}
