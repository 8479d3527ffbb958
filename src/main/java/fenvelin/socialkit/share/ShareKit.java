/*
 * Routes share requests to QQ, Qzone, WeChat session or timeline, and Weibo. The static methods
 * filter platforms by which SDK handles exist and which ShareData fields are set. When exactly one
 * platform remains it is shared directly; otherwise the chooser from the static provider is shown.
 * Choosing a platform opens a BaseShareActivity subclass through BaseShareActivity.open, and that
 * activity calls the instance share methods, which build each SDK's request and pass the activity
 * as listener. Failures caught here show a toast and notify the activity through onQqFail,
 * onWeiboFail or callback with STATE_FAIL.
 */
package fenvelin.socialkit.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.open.utils.Util;

import fenvelin.socialkit.Constants;
import fenvelin.socialkit.SocialKit;
import fenvelin.toolkit.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享
 */
public class ShareKit implements Constants {
    //返回码，分享平台
    public static final int REQ_CODE = 1008;
    /**
     * Result keys naming the platform and one of the STATE_ codes below; shareWXLink passes
     * STATE_FAIL to activity.callback when WeChat is missing or the send fails.
     */
    public static final String RESULT_PLANTFORM = "share_plantform";
    public static final String SHARE_STATE = "share_state";
    //分享成功
    public static final int STATE_OK = 0;
    //分享取消
    public static final int STATE_CANCEL = 1;
    //分享失败
    public static final int STATE_FAIL = 2;
    private static final String TAG = ShareKit.class.getSimpleName();
    /**
     * Global chooser used by every multi-platform share; setDialogProvider can replace it, and a
     * null value makes that path throw IllegalStateException.
     */
    private static SelectDialogProvider provider = new SelectDialogProvider.Default();
    /**
     * SDK holder read by the instance methods, while the static methods call
     * SocialKit.getSocialKit() directly each time.
     */
    private final SocialKit socialKit;

    protected ShareKit() {
        // Binds the instance to the global SocialKit, so the SDK handles used for sending are the
        // same ones checked during filtering.
        this(SocialKit.getSocialKit());
    }

    protected ShareKit(SocialKit socialKit) {
        this.socialKit = socialKit;
    }

    /**
     * @param shareData 分享内容
     * @return 分享平台
     */
    public static List<Plantform> getSharePlantform(ShareData shareData) {
        return getSharePlantform(Plantform.values(), shareData);
    }

    /**
     * @param plantforms 需要筛选的平台
     * @param shareData  分享内容
     * @return 分享平台
     */
    public static List<Plantform> getSharePlantform(Plantform[] plantforms, ShareData shareData) {
        // Keeps input order; a platform is added only when its SDK handle is non-null and
        // shareData has content that its case accepts.
        List<Plantform> result = new ArrayList<>();
        for (Plantform p : plantforms) {
            switch (p) {
                case QZONE:
                case QQ:
                    // QQ and Qzone need both link and title, so a ShareData holding only a bitmap
                    // is left out here even though the QQ branch of the instance share can send
                    // one.
                    if (SocialKit.getSocialKit().getTencent() != null) {
                        if (!TextUtils.isEmpty(shareData.link) && !TextUtils.isEmpty(shareData.title))
                            result.add(p);
                    }
                    break;
                case TIMELINE:
                case WEIXIN:
                    // WeChat accepts a link or a title, or failing both a bitmap; the instance
                    // share later sends only when link is non-empty.
                    if (SocialKit.getSocialKit().getWXApi() != null) {
                        if (!TextUtils.isEmpty(shareData.link) || !TextUtils.isEmpty(shareData.title))
                            result.add(p);
                        else if (shareData.bitmap != null) {
                            result.add(p);
                        }
                    }
                    break;
                case WEIBO:
                    // Weibo accepts any one of link, title, desc or image, or failing all of these
                    // a bitmap.
                    if (SocialKit.getSocialKit().getWeiboShareAPI() != null) {
                        if (!TextUtils.isEmpty(shareData.link) || !TextUtils.isEmpty(shareData.title)
                                || !TextUtils.isEmpty(shareData.desc) || !TextUtils.isEmpty(shareData.image))
                            result.add(p);
                        else if (shareData.bitmap != null) {
                            result.add(p);
                        }
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * 分享 -- 弹出选择分享平台
     *
     * @param activity activity
     * @param shareData 分享内容
     * @return true : 弹出了平台选择框 ; false:未弹出平台选择框
     */
    public static boolean share(Activity activity, ShareData shareData) {
        // Starts from every Plantform value, so the chooser lists whatever the filter keeps.
        List<Plantform> plantforms = getSharePlantform(shareData);
        return share(activity, plantforms, shareData);
    }

    /**
     * 分享 -- 弹出选择分享平台
     *
     * @param activity activity
     * @param plantforms 要分享的平台
     * @param shareData 分享内容
     * @return true : 弹出了平台选择框 ; false:未弹出平台选择框
     */
    public static boolean share(Activity activity, Plantform[] plantforms, ShareData shareData) {
        // A null or empty array returns false before any list is built, so nothing is shown or
        // shared.
        if (plantforms == null || plantforms.length == 0)
            return false;
        return share(activity, Arrays.asList(plantforms), shareData);
    }

    /**
     * 分享 -- 弹出选择分享平台
     *
     * @param activity activity
     * @param plantforms 要分享的平台
     * @param shareData 分享内容
     * @return true : 弹出了平台选择框 ; false:未弹出平台选择框（只有一个平台时直接分享）
     */
    public static boolean share(final Activity activity, List<Plantform> plantforms,
                                final ShareData shareData) {
        // An empty filtered list shows no chooser and starts no share.
        if (plantforms.isEmpty())
            return false;
        // With one platform the chooser is skipped and sharing starts at once, yet false is
        // returned because no chooser appeared.
        if (plantforms.size() == 1) {
            share(activity, plantforms.get(0), shareData);
            return false;
        } else {
            if(provider==null){
                throw new IllegalStateException("SharKit provider == null");
            }
            // The listener carries shareData through its constructor and re-enters the
            // single-platform share with whichever activity the dialog passes back.
            provider.onShowDialog(activity, plantforms, new SelectDialogProvider.OnPlantformSelectListener(shareData) {
                @Override
                public void OnPlantformSelected(Activity activity, @NonNull Plantform plantform) {
                    ShareKit.share(activity, plantform, this.shareData);
                }
            });
        }
        return true;
    }

    /**
     * 分享
     *
     * @param activity activity
     * @param plantform 分享到该平台
     * @param shareData 分享内容
     * @return true
     */
    public static boolean share(final Activity activity, final Plantform plantform, final ShareData shareData) {
        // Each platform maps to an activity class that BaseShareActivity.open launches with the
        // platform and data; QQ and Qzone share one activity.
        Class<? extends BaseShareActivity> clazz = null;
        switch (plantform) {
            case QZONE:
            case QQ:
                clazz = QQShareActivity.class;
                break;
            case TIMELINE:
            case WEIXIN: {
                // WeChat's host is loaded by name from the app package, e.g. package
                // com.example.app gives com.example.app.wxapi.WXEntryActivity; if it is missing,
                // the error is logged and rethrown as IllegalStateException.
                String packageName = activity.getApplication().getPackageName();
                String className = packageName + ".wxapi.WXEntryActivity";
                try {
                    clazz = (Class<? extends BaseShareActivity>) Class.forName(className);
                } catch (ClassNotFoundException e) {
                    LogUtil.e(TAG, "class not found !", e);
                    throw new IllegalStateException(e);
                }
                break;
            }
            case WEIBO:
                clazz = WeiboShareActivity.class;
                break;
        }
        BaseShareActivity.open(activity, clazz, plantform, shareData);
        return true;
    }

    /**
     * 分享
     *
     * @param activity  activity
     * @param shareData 分享内容
     */
    protected void share(BaseShareActivity activity, ShareData shareData) {
        // Uses the platform the hosting activity reports, so each subclass selects its own branch,
        // e.g. WeiboShareActivity always selects WEIBO.
        share(activity, activity.getPlantform(), shareData);
    }

    /**
     * 发送消息或分享
     *
     * @param activity  activity
     * @param shareData 分享内容
     */
    protected void share(@NonNull final BaseShareActivity activity, @NonNull final Plantform plantform, @NonNull final ShareData shareData) {
        LogUtil.d(TAG, "share to platform:" + plantform.name());
        switch (plantform) {
            case QZONE:
                // Qzone is sent with whatever link, title, image and desc are set, without
                // checking them here.
                shareQzone(activity, shareData.link, shareData.title, shareData.image, shareData.desc);
                break;
            case QQ:
                // With link and title QQ gets a web share; otherwise a bitmap is written to a
                // temporary PNG and shared as a local image, and failing that shareData.image is
                // passed as a local path.
                if (!TextUtils.isEmpty(shareData.link) && !TextUtils.isEmpty(shareData.title))
                    shareQQ(activity, shareData.link, shareData.title, shareData.image, shareData.desc);
                else {
                    if (shareData.bitmap != null) {
                        File tempFile = null;
                        try {
                            String prefix = ShareKit.class.getSimpleName() + "_tmp_img_";
                            // The temporary file takes a class-name prefix; on IOException the
                            // trace is printed and break leaves the switch, so no request is sent
                            // and no fail callback fires.
                            tempFile = File.createTempFile(prefix, ".png");
                            saveBitmap(shareData.bitmap, tempFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            break;
                        }
                        shareQQImage(activity, tempFile);
                    } else
                        shareQQImage(activity, shareData.image);
                }
                break;
            case TIMELINE:
                // Timeline and session send only when link is non-empty; otherwise nothing is sent
                // and no callback is made.
                if (!TextUtils.isEmpty(shareData.link))
                    shareWXLink(activity, shareData.link, shareData.title, shareData.desc, shareData.bitmap, true);
                break;
            case WEIXIN:
                if (!TextUtils.isEmpty(shareData.link))
                    shareWXLink(activity, shareData.link, shareData.title, shareData.desc, shareData.bitmap, false);
                break;
            case WEIBO:
                shareWeibo(activity, shareData.link, shareData.title, shareData.desc, shareData.bitmap);
                break;
        }
    }

    private static Bitmap getAppIcon() {
        // Scales the app icon to the same 32000-byte pixel budget used for caller thumbnails, for
        // use when no bitmap is given.
        return compressBitmap(SocialKit.getSocialKit().getAppIcon(), 32000);
    }

    /**
     * 压缩图片，缩小点，使图片大小<=maxByte
     *
     * @param bmp     原图
     * @param maxByte 最大byte
     * @return 压缩后的图片
     */
    public static Bitmap compressBitmap(Bitmap bmp, int maxByte) {
        if (bmp == null)
            return null;
        // Measures uncompressed pixel memory (row bytes times height), not encoded file size.
        long byteCount = bmp.getRowBytes() * bmp.getHeight();
        if (byteCount > maxByte) {

            // Both sides scale by the byte ratio, so the area shrinks by its square; e.g. a
            // 400x400 ARGB_8888 bitmap has 1600 row bytes and 640000 bytes, so maxByte 32000 gives
            // scale 0.05 and a 20x20 result of 1600 bytes.
            float scale = maxByte * 1f / byteCount;
            int targetw = (int) (bmp.getWidth() * scale);
            int targetH = (int) (bmp.getHeight() * scale);
            return Bitmap.createScaledBitmap(bmp, targetw, targetH, true);
        } else
            return bmp;
    }

    /**
     * 微博分享
     *
     * @param activity activity
     * @param link     link
     * @param title    title
     * @param desc     desc
     * @param bitmap   bitmap
     */
    protected void shareWeibo(BaseShareActivity activity, String link, String title, String desc, Bitmap bitmap) {
        String appName = socialKit.getAppName();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // A link becomes a webpage object whose thumbnail is the given bitmap compressed, or the
        // app icon, and whose identify field is the app name.
        if (!TextUtils.isEmpty(link)) {
            WebpageObject wpo = new WebpageObject();
            if (bitmap == null)
                wpo.setThumbImage(getAppIcon());
            else
                wpo.setThumbImage(compressBitmap(bitmap, 32000));

            wpo.actionUrl = link;
            wpo.description = desc;
            wpo.identify = appName;
            wpo.title = title;
            weiboMessage.mediaObject = wpo;
        } else if (bitmap != null) {
            //图片
            ImageObject imageObject = new ImageObject();
            weiboMessage.imageObject = imageObject;
        }
        // Text is attached only when title is non-empty, and then carries desc as its body.
        if (!TextUtils.isEmpty(title)) {
            TextObject text = new TextObject();
            text.text = desc;
            text.title = title;
            weiboMessage.textObject = text;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The millisecond clock serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // A missing Weibo client or a false sendRequest both report onWeiboFail; a sent request's
        // result comes back through WeiboShareActivity.onNewIntent.
        if (!socialKit.getWeiboShareAPI().isWeiboAppInstalled()) {
            Toast.makeText(activity, "未安装微博客户端", Toast.LENGTH_SHORT).show();
            activity.onWeiboFail();
        } else {
            boolean success = socialKit.getWeiboShareAPI().sendRequest(activity, request);
            if (!success) {
                activity.onWeiboFail();
            }
        }
    }

    /**
     * QQ分享
     *
     * @param activity activity
     * @param link     link
     * @param title    title
     * @param image    image
     * @param summary  summary
     */
    protected void shareQQ(BaseShareActivity activity, String link, String title, String image, String summary) {
        // Without a QQ client able to share, a toast is shown, onQqFail is called and the method
        // returns before building a bundle.
        if (!Util.isMobileQQSupportShare(activity)) {
            Toast.makeText(activity, "未安装QQ客户端", Toast.LENGTH_SHORT).show();
            activity.onQqFail();
            return;
        }

        Bundle bundle = new Bundle();
        String appName = socialKit.getAppName();
        // Sent with the same keys and values as shareQzone except for cflag, which is 2 here and 1
        // there.
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", link);
        bundle.putString("imageUrl", image);
        bundle.putString("appName", appName);
        bundle.putInt("cflag", 2);
        // The activity is both the context and the result listener, so QQ results go back to it.
        socialKit.getTencent().shareToQQ(activity, bundle, activity);
    }

    /**
     * @param activity           activity
     * @param localImageFilePath local file path
     *                           QQ 分享本地图片
     */
    protected void shareQQImage(BaseShareActivity activity, String localImageFilePath) {
        if (!Util.isMobileQQSupportShare(activity)) {
            Toast.makeText(activity, "未安装QQ客户端", Toast.LENGTH_SHORT).show();
            activity.onQqFail();
            return;
        }
        String appName = socialKit.getAppName();
        Bundle params = new Bundle();
        // Image shares send only a local path and the app name with req_type 5, without title or
        // link.
        params.putString("imageLocalUrl", localImageFilePath);
        params.putString("appName", appName);
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        socialKit.getTencent().shareToQQ(activity, params, activity);

    }

    /**
     * @param activity           activity
     * @param localImageFilePath local file path
     *                           QQ 分享本地图片
     */
    protected void shareQQImage(BaseShareActivity activity, File localImageFilePath) {
        // Turns the file into a file URI string and passes it on as the local path.
        Uri fileUri = Uri.fromFile(localImageFilePath);
        String localImageFilePath1 = fileUri.toString();
        shareQQImage(activity, localImageFilePath1);
    }

    /**
     * Qzone 分享
     *
     * @param activity activity
     * @param link     link
     * @param title    title
     * @param image    image
     * @param summary  summary
     */
    protected void shareQzone(BaseShareActivity activity, String link, String title, String image, String summary) {
        if (!Util.isMobileQQSupportShare(activity)) {
            Toast.makeText(activity, "未安装QQ客户端", Toast.LENGTH_SHORT).show();
            activity.onQqFail();
            return;
        }
        Bundle bundle = new Bundle();
        String appName = socialKit.getAppName();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", link);
        bundle.putString("imageUrl", image);
        bundle.putString("appName", appName);
        bundle.putInt("cflag", 1);
        socialKit.getTencent().shareToQQ(activity, bundle, activity);
    }


    /**
     * 微信分享
     *
     * @param activity activity
     * @param link     link
     * @param title    title
     * @param summary  summary
     * @param thumb    图片不能大图
     * @param timeline 检查timeline
     */
    protected void shareWXLink(BaseShareActivity activity, String link, String title,
                               String summary, Bitmap thumb, boolean timeline) {
        // A missing WeChat client reports STATE_FAIL for the scene being shared before the toast
        // is shown.
        if (!socialKit.getWXApi().isWXAppInstalled()) {
            activity.callback(timeline ? Plantform.TIMELINE : Plantform.WEIXIN, STATE_FAIL);
            Toast.makeText(activity, "未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = link;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // Title and summary are set only when non-empty, leaving the message defaults
            // otherwise.
            if (!TextUtils.isEmpty(title))
                msg.title = title;
            if (!TextUtils.isEmpty(summary))
                msg.description = summary;
            //另加的参数
            msg.mediaTagName = socialKit.getAppName();
            // Action and extension are sent as empty strings; the thumbnail set below is the
            // PNG-encoded compressed bitmap or app icon.
            msg.messageAction = "";
            msg.messageExt = "";
            // 没有缩略图时使用应用图标
            if (thumb == null)
                msg.thumbData = bmpToByteArray(getAppIcon(), false);
            else
                //图片不能大图
                msg.thumbData = bmpToByteArray(compressBitmap(thumb, 32000), false);
            // The transaction gets the prefix webpage and the scene follows the timeline flag;
            // only a false sendReq is reported here as STATE_FAIL.
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            boolean success = socialKit.getWXApi().sendReq(req);
            LogUtil.d(TAG, "shareWXLink:success?" + success);
            if (!success) {
                activity.callback(timeline ? Plantform.TIMELINE : Plantform.WEIXIN, STATE_FAIL);
            }
        }
    }

    private static String buildTransaction(final String type) {
        // Produces the type followed by the millisecond clock, or the clock alone when the type is
        // null.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Encodes as PNG, for which the quality argument has no effect; the bitmap is recycled only on
     * request, and both callers pass false.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before closing; any exception from close is printed and the
        // result is still returned.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        // Removes any existing file first; createTempFile has already made it, and
        // FileOutputStream then creates it again.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
        out.close();
    }

    /**
     * 设置弹框provider
     *
     * @param provider 选择分享平台的弹框provider
     */
    public static void setDialogProvider(SelectDialogProvider provider) {
        // Replaces the chooser for every later multi-platform share; passing null makes those
        // calls throw IllegalStateException.
        ShareKit.provider = provider;
    }

}
