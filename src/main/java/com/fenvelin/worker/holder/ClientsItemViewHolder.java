/*
 * Shows one client in a RecyclerView card and opens ClientActivity for that client when the card
 * is tapped. bind stores the Client and fills in the avatar, the name with an optional alias, the
 * wedding date, the hotel address and the task progress. The click handler sends whichever Client
 * was bound last as the intent extra "Client".
 */
package com.fenvelin.worker.holder;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.Client;
import com.fenvelin.worker.ui.ClientActivity;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;

public class ClientsItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.wed_date)
    TextView wedDate;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.task_size)
    TextView taskSize;
    @BindView(R.id.task_desc)
    TextView taskDesc;

    /**
     * The rounded white card background is set once here rather than in bind, since it does not
     * depend on the item.
     */
    public ClientsItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        {
            RoundDrawable drawable = new RoundDrawable();
            drawable.setFillColor(Color.WHITE);
            drawable.setRadius(DimenUtil.dp2px(3.0F));
            itemView.setBackgroundDrawable(drawable);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // data is read at click time, so the extra is the client most recently bound to
                // this reused holder.
                intent.putExtra("Client", data);
                intent.setClass(v.getContext(), ClientActivity.class);
                v.getContext().startActivity(intent);
            }
        });
    }

    Client data;

    public void bind(Client item) {
        data = item;
        // The avatar value is appended to a fixed base address to form the image URI.
        avatar.setImageURI(Uri.parse("http://image.app.example/" + item.getAvatar()));
        // The alias appears in parentheses only when present (not null or empty); for example name
        // "A" with alias "B" gives "A(B)".
        nickName.setText(item.getContactName() + (TextUtils.isEmpty(item.getAlias()) ? "" : "(" + item.getAlias() + ")"));
        wedDate.setText("婚期:" + item.getDisplayTime());
        address.setText("酒店:" + item.getAddressDetail());

        // Progress reads finished/total, so 3 finished of 8 gives 3/8.
        taskSize.setText(item.getTaskFinish() + "/" + item.getTaskTotal());
        taskDesc.setText(item.getWorkingTaskDesc());
        // Any positive delay count gives the badge the alert fill, while zero or negative gets the
        // neutral one. A new drawable is set on every bind, so a reused row never keeps the
        // previous client's colour.
        if (item.getTaskDelay() > 0) {
            RoundDrawable drawable = new RoundDrawable();
            drawable.setFillColor(0xFFFF7E00);
            drawable.setRadius(DimenUtil.dp2px(2.0F));
            taskSize.setBackgroundDrawable(drawable);
        } else {
            RoundDrawable drawable = new RoundDrawable();
            drawable.setFillColor(0xFF9DA1A7);
            drawable.setRadius(DimenUtil.dp2px(2.0F));
            taskSize.setBackgroundDrawable(drawable);
        }
    }
}
