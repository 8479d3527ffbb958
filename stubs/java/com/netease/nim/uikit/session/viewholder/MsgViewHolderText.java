package com.netease.nim.uikit.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for NetEase NIM UIKit's MsgViewHolderText: the text bubble of the kit's message list. The kit sets the
 * message and the bubble's text view, shows getDisplayText() and calls onItemClick() on a tap.
 */
public class MsgViewHolderText {

    protected IMMessage message;
    protected TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
    }

    protected void onItemClick() {
    }

    protected String getDisplayText() {
        return message.getContent();
    }
}
