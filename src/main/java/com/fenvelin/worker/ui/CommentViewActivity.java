/*
 * Shows one comment passed in the launching intent and lets the user post one reply to it.
 * onCreate renders the comment through a CommentViewHolder and wires the close and submit buttons.
 * submit asks for confirmation, then sends the reply through TeamReplyApi. On success it writes
 * the reply into the shared comment field, re-renders with setData and broadcasts the change.
 * setData decides whether the existing reply or the reply input is visible.
 */
package com.fenvelin.worker.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.beans.Aggregate;
import com.fenvelin.old.beans.ShopBean;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.TeamReplyApi;
import com.fenvelin.worker.data.bean.Comment;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.holder.CommentViewHolder;
import com.fenvelin.worker.recevier.CommentChangedRecevier;
import com.fenvelin.worker.util.ImgUrlFixer;

import fenvelin.toolkit.ButtonUtil;

import rx.Observable;

public class CommentViewActivity extends SuperActivity {
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.layout_comment_item)
    LinearLayout layoutCommentItem;
    @BindView(R.id.wavatar)
    SimpleDraweeView wavatar;
    @BindView(R.id.text_wname)
    TextView textWname;
    @BindView(R.id.text_reply)
    TextView textReply;
    @BindView(R.id.layout_reply)
    LinearLayout layoutReply;
    @BindView(R.id.edit_reply)
    EditText editReply;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.layout_input)
    LinearLayout layoutInput;

    /**
     * Read from the "Comment" extra; the success callback in submit mutates it in place, so the
     * later setData call and the broadcast carry the new reply.
     */
    Comment comment;

    CommentViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_view);
        ButterKnife.bind(this);
        holder = new CommentViewHolder(layoutCommentItem,true);
        holder.setUnClickable();
        comment = getIntent().getParcelableExtra("Comment");
        // Without a Comment extra there is nothing to show, so the activity closes before any
        // listener is wired or setData runs.
        if (comment == null) {
            finish();
            return;
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setData(comment);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String text = editReply.getText().toString();
                // TextUtils.isEmpty only rejects null or zero length, so whitespace-only text
                // still reaches the confirmation dialog.
                if (!TextUtils.isEmpty(text)) {
                    //有效才提交
                    confirm("确认回复评论吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // text was captured when the button was tapped, so edits made while
                            // the dialog is open are not sent.
                            submit(text);
                        }
                    });
                }
            }
        });
    }

    private void submit(final String text) {
        // The progress shown here is hidden in completed().
        showProgress("正在保存");
        TeamReplyApi service = Server.getService(TeamReplyApi.class);
        Observable<Result<Void>> observable = service.submit(comment.getCommentId(), text);
        new AutoCallback<Void>(self){
            @Override
            public void success(Void data) {
                // The call returns no body, so the local copy gets the submitted text and is
                // re-rendered, which swaps the input panel for the reply panel.
                comment.setReplyComment(text);
                setData(comment);
                CommentChangedRecevier.broadcast(self,comment);
            }

            @Override
            public void faild(String code, String desc) {
                toast("服务异常或正在维护");
            }

            @Override
            public void error(Throwable e) {
                toast("网络异常，请检查网络或重试");
            }

            @Override
            public void completed() {
                hideProgress();
            }
        }.accept(observable);
    }

    private void setData(Comment comment) {
        holder.bind(comment);
        // A non-empty reply shows the reply panel and hides the input; otherwise the reverse.
        // INVISIBLE rather than GONE keeps the hidden panel's space in the layout.
        if (!TextUtils.isEmpty(comment.getReplyComment())) {
            layoutReply.setVisibility(View.VISIBLE);
            layoutInput.setVisibility(View.INVISIBLE);

            // The reply avatar is the shop image from the application's shop details, not from the
            // comment.
            BaseApp app = (BaseApp) getApplication();
            Aggregate.Owner owner = app.getSinfo().owner;
            ShopBean shopDetail = app.getSinfo().shopDetail;
            wavatar.setImageURI(ImgUrlFixer.fixAliImgUri(shopDetail.imageUrl, 64));
            textReply.setText(comment.getReplyComment());
        }
        else {
            layoutReply.setVisibility(View.INVISIBLE);
            layoutInput.setVisibility(View.VISIBLE);
            ButtonUtil.setFillButtonStyle(btnSubmit, getColorRes(R.color.zhaowo_green), Color.WHITE,4);
            ButtonUtil.setFillButtonStyle(editReply, 0xFFEAEAEA, 0xFF333333, 4);
        }
    }
}
