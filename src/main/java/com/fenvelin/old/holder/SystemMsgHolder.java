/*
 * Binds a MessageView to a layout that has only content and date views. It sets both texts and
 * then defers to the base bindData; it has no icon and does no HTML parsing.
 */
package com.fenvelin.old.holder;

import android.view.View;
import android.widget.TextView;

import com.fenvelin.old.BaseHolder;
import com.fenvelin.old.R;
import com.fenvelin.old.views.MessageView;

public class SystemMsgHolder extends BaseHolder<MessageView> {

    protected TextView textContent;
    protected TextView textDate;

    public SystemMsgHolder(View layout) {
        super(layout);
        textContent = (TextView) layout.findViewById(R.id.text_message_content);
        textDate = (TextView) layout.findViewById(R.id.text_message_date);
    }

    @Override
    public BaseHolder<MessageView> bindData(MessageView data) {
        // The content is set as plain text, so any markup in it is shown literally rather than
        // styled as in MsgHolder.
        textContent.setText(data.getContent());
        textDate.setText(data.getDate());
        return super.bindData(data);
    }

}
