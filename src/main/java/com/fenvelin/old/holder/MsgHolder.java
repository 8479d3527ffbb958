/*
 * Binds a MessageView to a message row: the constructor looks up the icon and two text views once,
 * and bindData fills them from the data before handing it to the base class. The content is
 * rendered as HTML, and the icon is chosen by message type.
 */
package com.fenvelin.old.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelin.old.BaseHolder;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.MessageType;
import com.fenvelin.old.views.MessageView;

public class MsgHolder extends BaseHolder<MessageView> {

    protected ImageView imgIcon;
    protected TextView textContent;
    protected TextView textDate;

    public MsgHolder(View layout) {
        super(layout);
        imgIcon = (ImageView) layout.findViewById(R.id.image_message_icon);
        textContent = (TextView) layout.findViewById(R.id.text_message_content);
        textDate = (TextView) layout.findViewById(R.id.text_message_date);
    }

    @Override
    public BaseHolder<MessageView> bindData(MessageView data) {
        // Html.fromHtml turns markup in the content into styled text, whereas SystemMsgHolder
        // shows the same content as plain text.
        textContent.setText(Html.fromHtml(data.getContent()));
        textDate.setText(data.getDate());
        // Only BUSINESS gets ic_msg_logo2. Any other type, including a null type, fails the ==
        // test and gets ic_msg_logo1.
        imgIcon.setImageResource(data.getType() == MessageType.BUSINESS ? R.drawable.ic_msg_logo2 : R.drawable.ic_msg_logo1);
        // The views are filled before the base call, and whatever the base returns is passed back.
        return super.bindData(data);
    }

}
