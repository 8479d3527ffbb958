/*
 * Renders one comment card in one of two modes fixed at construction: a commented mode with stars,
 * text and a photo grid, or an uncommented mode with a placeholder and an action button. The photo
 * grid cannot be sized until the row is first laid out. The first layout change therefore measures
 * the name text's width, builds nine reusable thumbnail views in a three-by-three grid and, if
 * bind already ran, fills them. Later binds reuse those views through setImages. Taps on the row
 * and the button go to the ActionListener, and taps on thumbnails open the image previewer.
 */
package com.fenvelin.worker.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.Comment;
import com.fenvelin.worker.util.ImgUrlFixer;

import fenvelin.imagekit.Image;
import fenvelin.imagekit.UrlImage;
import fenvelin.imagekit.previewer.PreviewActivity;
import fenvelin.toolkit.ButtonUtil;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;

import java.util.ArrayList;

public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener , View.OnLayoutChangeListener {

    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.layout_stars)
    LinearLayout layoutStars;
    @BindView(R.id.text_no_comment)
    TextView textNoComment;
    @BindView(R.id.text_comment)
    TextView textComment;
    @BindView(R.id.layout_imgs)
    FrameLayout layoutImgs;
    @BindView(R.id.text_addr)
    TextView textAddr;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.btn_action)
    Button btnAction;

    /**
     * Set once in the constructor, which also fixes every view's visibility and the button style,
     * so a holder cannot switch modes later.
     */
    final boolean commented;

    Comment data;

    /**
     * Set when bind runs before the grid exists, so onLayoutChange knows it must fill the images
     * once it has built the thumbnails.
     */
    boolean layoutRequest = false;

    public CommentViewHolder(View itemView , final boolean commented) {
        super(itemView);
        this.commented = commented;
        ButterKnife.bind(this , itemView);

        textNoComment.setVisibility(commented ? View.GONE : View.VISIBLE);
        layoutStars.setVisibility(commented ? View.VISIBLE : View.GONE);
        textComment.setVisibility(commented ? View.VISIBLE : View.GONE);
        btnAction.setVisibility(commented ? View.GONE : View.VISIBLE);
        layoutImgs.setVisibility(commented ? View.VISIBLE : View.GONE);

        // A white card with 4 dp rounded corners.
        itemView.setBackgroundDrawable(new RoundDrawable() {{
            setFillColor(0xffffffff);
            setRadius(DimenUtil.dp2px(4));
        }});

        if(!commented) {
            ButtonUtil.setStrokeButtonStyle(btnAction, 0xffffffff, 0xfffe495a, 4);
        }

        // A row tap reports only in commented mode, and a button tap reports only in uncommented
        // mode. Both read data and actionListener at click time, so they see the latest bind and
        // may pass null if the holder was never bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commented && actionListener != null) {
                    actionListener.onItemClick(data);
                }
            }
        });
        itemView.addOnLayoutChangeListener(this);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!commented && actionListener != null) {
                    actionListener.onButtonClick(data);
                }
            }
        });
    }

    public static CommentViewHolder create(ViewGroup parent , boolean commented){
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_item, parent, false), commented);
    }

    /**
     * Both stay zero until onLayoutChange has measured the row. bind treats an imgWidth of zero as
     * the sign that the grid is not built yet.
     */
    int imgsLayoutWidth = 0;
    int imgWidth = 0;

    int imgPadding = DimenUtil.dp2pxInt(1);

    /**
     * Fills the name, avatar, address and time in every mode, and fills stars, images and comment
     * text only in commented mode.
     */
    public void bind(Comment data){
        this.data = data;

        avatar.setImageURI(ImgUrlFixer.fixAliImgUri(data.getAvatar() , 64));
        textName.setText(data.getNickName());
        textAddr.setText(data.getAddress());
        textDate.setText(data.getDisplayTime());

        if(commented) {
            // The stars are rebuilt from scratch on each bind because a recycled holder still
            // holds the previous comment's stars.
            layoutStars.removeAllViews();
            // 取个平均值
            int stars = Math.round((data.getScoreA() + data.getScoreQ()) * 0.5f);
            for(;stars > 0;stars --) {
                ImageView imageView = new ImageView(itemView.getContext());
                imageView.setImageResource(R.mipmap.ic_star);
                imageView.setPadding(0 , 0 , DimenUtil.dp2pxInt(4) , 0);
                layoutStars.addView(imageView);
            }

            if(imgWidth == 0) {
                layoutRequest = true;
            } else {
                setImages(data);
            }

            textComment.setText(data.getComments());
        }
    }

    /**
     * Reuses the grid's children. The first min(children, images) get a URL sized to one cell and
     * are shown, and the rest are hidden. Before the grid is built, the child count is zero, so no
     * thumbnail is shown. Images past the child count are not displayed.
     */
    private void setImages(Comment data) {
        String[] imgs = data.getCommentImages();
        int newCount = imgs == null ? 0 : imgs.length;
        int oldCount = Math.min(layoutImgs.getChildCount() , newCount);
        for(int i = 0;i < oldCount;i ++) {
            SimpleDraweeView img = (SimpleDraweeView) layoutImgs.getChildAt(i);
            img.setImageURI(ImgUrlFixer.fixAliImgUri(imgs[i] , imgWidth , imgWidth));
            img.setVisibility(View.VISIBLE);
        }
        for(int i = oldCount;i < layoutImgs.getChildCount();i ++) {
            SimpleDraweeView img = (SimpleDraweeView) layoutImgs.getChildAt(i);
            img.setVisibility(View.GONE);
        }
        if(newCount == 0) {
            layoutImgs.setVisibility(View.GONE);
        } else {
            layoutImgs.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = layoutImgs.getLayoutParams();
            // The height covers only the rows in use. For example, 4 images give ceil(4 * 0.33) =
            // ceil(1.32) = 2 rows, and 9 images give ceil(2.97) = 3.
            params.height = (int) ((imgWidth + imgPadding) * Math.ceil(newCount * 0.33));
            layoutImgs.setLayoutParams(params);
        }
    }

    /**
     * Removes the row tap and lifts the comment's line limit so the whole text can show.
     */
    public void setUnClickable(){
        itemView.setOnClickListener(null);
        textComment.setMaxLines(1000);
    }

    /**
     * Handles thumbnail taps only. Each thumbnail's tag holds its grid index from 0 to 8, which
     * becomes the start position in the previewer. Every URL of the current comment is rebuilt at
     * screen width and height for the previewer list.
     */
    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String[] imgs = data.getCommentImages();
        ArrayList<Image> images = new ArrayList<>();
        for(String url:imgs) {
            images.add(new UrlImage(ImgUrlFixer.fixAliImgUrl(url , metrics.widthPixels , metrics.heightPixels)));
        }

        PreviewActivity.open(context , images , (int) view.getTag());
    }

    /**
     * Runs once: the listener removes itself first, so adding views and requesting layout below do
     * not call it again.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.removeOnLayoutChangeListener(this);
        // The name text's width serves as the grid width. For example, 300 px with an imgPadding
        // of 1 px gives imgWidth = (300 - 2) * 0.333 = 99 px, with columns at offsets 0, 100 and
        // 200.
        imgsLayoutWidth = textName.getWidth();
        imgWidth = (int) ((imgsLayoutWidth - imgPadding * 2) * 0.333f);
        for(int i = 0;i < 3;i ++) {
            for(int j = 0;j < 3;j ++) {
                SimpleDraweeView img = new SimpleDraweeView(itemView.getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgWidth , imgWidth);
                params.leftMargin = (imgWidth + imgPadding) * j;
                params.topMargin = (imgWidth + imgPadding) * i;
                img.setLayoutParams(params);
                layoutImgs.addView(img);
                img.setOnClickListener(this);
                // The tag is the row-major index, matching the order of getCommentImages, so a tap
                // opens the matching picture.
                img.setTag(i * 3 + j);
            }
        }
        {
            ViewGroup.LayoutParams params = layoutImgs.getLayoutParams();
            // The frame is made square at full width here. setImages later sets its height to the
            // rows in use.
            params.width = params.height = imgsLayoutWidth;
            layoutImgs.setLayoutParams(params);
        }
        if(layoutRequest) {
            if(data != null) {
                setImages(data);
            }
        }
        // Asks for another layout pass so the resized frame and its new children are measured.
        itemView.requestLayout();
    }

    ActionListener actionListener;
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Each callback receives the comment bound when the click happened.
     */
    public interface ActionListener {
        void onItemClick(Comment comment);

        void onButtonClick(Comment comment);
    }
}
