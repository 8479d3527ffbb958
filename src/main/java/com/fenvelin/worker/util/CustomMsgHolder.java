/*
 * Shows a custom-attachment message in the chat list as plain text, using the attachment's msg.
 * For type 1 it opens the task detail screen on tap.
 */
package com.fenvelin.worker.util;

import android.content.Intent;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderText;

public class CustomMsgHolder extends MsgViewHolderText {
    public CustomMsgHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onItemClick() {
        // The cast relies on NIMUtil registering this holder only for CustomAttachment messages.
        CustomAttachment attachment = (CustomAttachment)message.getAttachment();
        if(attachment.type == 1) {
            // Starts an implicit intent by action string and passes taskId and weddingId as
            // extras.
            Intent intent = new Intent("com.fenvelin.worker.task.detail");
            intent.putExtra("taskId", attachment.taskId);
            intent.putExtra("weddingId", attachment.weddingId);
            bodyTextView.getContext().startActivity(intent);
        }
    }

    @Override
    protected String getDisplayText() {
        CustomAttachment attachment = (CustomAttachment)message.getAttachment();
        return attachment.getMsg();
    }
}
