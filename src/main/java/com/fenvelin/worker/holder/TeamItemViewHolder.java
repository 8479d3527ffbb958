/*
 * Shows one team member in a RecyclerView row and lets the user dial that member. The constructor
 * binds the views and styles the row; bind fills the avatar, name and job label and remembers the
 * member's number, which the phone icon's click handler reads later, so bind must run before a tap
 * can dial the right number.
 */
package com.fenvelin.worker.holder;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.Member;
import com.umeng.analytics.MobclickAgent;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;

public class TeamItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.avatar)
    SimpleDraweeView avatar;

    @BindView(R.id.text_name)
    TextView textName;

    @BindView(R.id.text_vocation)
    TextView textVocation;

    @BindView(R.id.img_phone)
    ImageView imgPhone;

    /**
     * Gives each row a white fill with 3dp rounded corners, converted to pixels for the screen
     * density.
     */
    public TeamItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        RoundDrawable background = new RoundDrawable();
        background.setFillColor(0xffffffff);
        background.setRadius(DimenUtil.dp2px(3.0f));
        itemView.setBackgroundDrawable(background);
        imgPhone.setOnClickListener(this);
    }

    /**
     * Holds the number of the member most recently bound to this holder.
     */
    String phone;
    public void bind(Member member) {
        phone = member.getMsisdn();
        avatar.setImageURI(Uri.parse("http://image.cdn.example/" + member.getAvatar()));
        textName.setText(member.getName());
        textVocation.setText(vocation2Name(member.getVocation()));
    }
    /**
     * Maps a known vocation code to its display label; any other value, including null, is
     * returned unchanged.
     */
    static String vocation2Name(String vocation) {
        if("CEHUASHI001".equals(vocation)) {
            vocation = "策划师";
        }
        if("SHEXIANGSHI001".equals(vocation)) {
            vocation = "摄像师";
        }
        if("SHEYINSHI001".equals(vocation)) {
            vocation = "摄影师";
        }
        if("ZHUCHIREN001".equals(vocation)) {
            vocation = "主持人";
        }
        if("HUAZHUANGSHI001".equals(vocation)) {
            vocation = "化妆师";
        }
        return vocation;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        MobclickAgent.onEvent(v.getContext(),"ClientTeamCall");
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        v.getContext().startActivity(intent);
    }
}
