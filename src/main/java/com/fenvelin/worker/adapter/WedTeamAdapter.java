/*
 * Binds wedding team members from WeddingDetail into rows of item_wed_team_layout, each with an
 * avatar, a name, a role and a phone button. Child views are looked up through the ViewHolder
 * passed in by BaseListAdapter, and mContext from that class starts the dialer.
 */
package com.fenvelin.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.R;
import com.fenvelin.worker.adapter.base.BaseListAdapter;
import com.fenvelin.worker.adapter.base.ViewHolder;
import com.fenvelin.worker.data.bean.WeddingDetail;
import com.fenvelin.worker.util.ImgUrlFixer;

public class WedTeamAdapter extends BaseListAdapter<WeddingDetail.TeamMembersBean> {

    public WedTeamAdapter(Context context) {
        super(context);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_wed_team_layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // 初始化组件
        SimpleDraweeView avatar = (SimpleDraweeView) holder.obtainView(convertView, R.id.photo);
        TextView nameTv = (TextView) holder.obtainView(convertView, R.id.tv_name);
        TextView roleTv = (TextView) holder.obtainView(convertView, R.id.tv_role);
        ImageButton phoneBtn = (ImageButton) holder.obtainView(convertView, R.id.ib_phone);

        // 获取团队成员数据
        final WeddingDetail.TeamMembersBean result = getItem(position);

        // A null item skips all binding.
        if (result != null) {
            avatar.setImageURI(ImgUrlFixer.fixAliImgUri( result.getHeadImagerUrl(), 256));
            nameTv.setText(result.getName());
            // A null or empty service name falls back to a fixed default role label.
            roleTv.setText(TextUtils.isEmpty(result.getServiceName())?"婚礼管家":result.getServiceName());

            phoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the member's number filled in, and the
                    // user still places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + result.getMsisdn()));
                    mContext.startActivity(intent);
                }
            });
        }



        return convertView;
    }
}
