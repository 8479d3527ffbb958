package fenvelin.socialkit.share;

import fenvelin.socialkit.R;

/**
 * Share Plantform
 * <p>
 *     Share targets, each with its display text and icon resource.
 * </p>
 */
public enum Plantform {
    /**
     * text is the label and resouce is the icon in the share dialog. Order here is declaration
     * order only; the dialog shows the list it is given.
     */
    WEIXIN("微信好友", R.mipmap.social_share_ic_weixin),
    TIMELINE("朋友圈", R.mipmap.social_share_ic_timeline),
    QQ("QQ好友", R.mipmap.social_share_ic_qq),
    QZONE("QQ空间", R.mipmap.social_share_ic_qzone),
    WEIBO("微博", R.mipmap.social_share_ic_weibo);
    public final String text;
    public final int resouce;
    Plantform(String text, int resouce) {
        this.text = text;
        this.resouce = resouce;
    }
}
