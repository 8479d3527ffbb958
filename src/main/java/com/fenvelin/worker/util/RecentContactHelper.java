/*
 * Fills a recent-contact row with the last message. The sender's team display name and a colon go
 * in front when that name is not empty, and emoji are drawn through the UI kit.
 */
package com.fenvelin.worker.util;

import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class RecentContactHelper {
    public static void viewSetText(TextView msgTextView, RecentContact recentContact) {
        // Looks up the display name with the contact id as the team id.
        String name = TeamDataCache.getInstance().getTeamMemberDisplayName(recentContact.getContactId(), recentContact.getFromAccount());
        String msg = "";
        // Custom messages show the CustomAttachment's msg, while other attachments fall back to
        // the contact's content. Name "A" and msg "hi" give "A:hi".
        if (recentContact.getMsgType() == MsgTypeEnum.custom) {
            MsgAttachment attachment = recentContact.getAttachment();
            if (attachment instanceof CustomAttachment) {
                msg = (TextUtils.isEmpty(name) ? "" : name + ":") + ((CustomAttachment) attachment).getMsg();
            } else {
                msg = (TextUtils.isEmpty(name) ? "" : name + ":") + recentContact.getContent();
            }
        } else {
            msg = (TextUtils.isEmpty(name) ? "" : name + ":") + recentContact.getContent();
        }
        // Emoji images are drawn aligned to the bottom of the text line.
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), msgTextView, msg, ImageSpan.ALIGN_BOTTOM);
    }
}
