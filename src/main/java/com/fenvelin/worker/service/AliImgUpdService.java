/*
 * Uploads local image files on the service's worker thread and reports each outcome as an
 * UploadResult on the default EventBus. start packs the paths and a transaction string into an
 * intent. onHandleIntent merges the paths and gets an upload token from TokenKeeper, or from
 * CommonApi when none is fresh. upoadFiles then sends each file through upd and doPost in turn.
 * TokenKeeper is a single static holder, so a token fetched for one batch is reused by later
 * intents until it expires.
 */
package com.fenvelin.worker.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.CommonApi;
import com.fenvelin.worker.data.bean.AliOSSToken;
import com.fenvelin.worker.data.bean.Picture;
import com.fenvelin.worker.data.bean.PictureResult;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.util.GsonFormatter;
import com.fenvelin.worker.util.net.MultpartPost;
import com.fenvelin.worker.util.net.Response;

import fenvelin.imagekit.FileImage;
import fenvelin.toolkit.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class AliImgUpdService extends IntentService {

    /**
     * Read from the "mode" extra by upoadFiles: MODE_AMOST skips a failed file and goes on,
     * MODE_STRICT ends the batch at the first failure.
     */
    public static final int MODE_AMOST = 0;
    public static final int MODE_STRICT = 1;
    static final String url = "http://image.example";
    static final String TAG = AliImgUpdService.class.getSimpleName();
    private boolean isUploadSuccess = false;

    public static void start(Context context, FileImage fileImage, String transaction) {
        ArrayList<FileImage> fileImages = new ArrayList<>();
        fileImages.add(fileImage);
        start(context, fileImages, transaction);
    }

    /**
     * These extra keys must match the ones read in onHandleIntent; no "mode" extra is set here, so
     * batches started this way run in MODE_STRICT.
     */
    public static void start(Context context, ArrayList<FileImage> fileImages, String transaction) {
        Intent intent = new Intent();
        intent.setClass(context, AliImgUpdService.class);
        intent.putParcelableArrayListExtra("FileImages", fileImages);
        intent.putExtra("transaction", transaction);
        context.startService(intent);
    }

    public AliImgUpdService() {
        super(AliImgUpdService.class.getSimpleName());
    }


    /**
     * IntentService hands intents to this method one at a time. Paths from the "FileArrays" string
     * list come first, then the paths of any parcelled FileImage objects. If the merged list is
     * empty, a failed UploadResult is posted and no token is fetched.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

//            提供 FileImage 对象和文件路径 String 对象的list两种方式，内部转成方式



        int mode = intent.getIntExtra("mode", MODE_STRICT);
        String transaction = intent.getStringExtra("transaction");
        ArrayList<FileImage> fileImages = intent.getParcelableArrayListExtra("FileImages");
        ArrayList<String> files = intent.getStringArrayListExtra("FileArrays");
        if (files == null) {
            files = new ArrayList<>();
        }

        if (fileImages != null) {
            for (FileImage fileImage : fileImages) {
                files.add(fileImage.getFilePath());
            }
        }

        if (files.isEmpty()) {
            sendError(transaction, new Error("没有选择图片"));
            return;
        }

        // files is reassigned above, so the anonymous callback cannot capture it; this second
        // reference is never reassigned and can be captured.
        ArrayList<String> _files = files;

        // getToken returns null both before any save and once the saved token is older than 30
        // minutes, and either case leads to a new token request.
        AliOSSToken token = TokenKeeper.getKeeper().getToken();
        if (token == null) {
            CommonApi api = Server.getService(CommonApi.class);
            Observable<Result<AliOSSToken>> obsarvable = api.getToken();
            // Waited for here, so the answer and the upload after it run on the service's worker
            // thread before onHandleIntent returns.
            obsarvable.toBlocking().subscribe(new AutoCallback<AliOSSToken>(this) {
                @Override
                public void success(AliOSSToken token) {
                    TokenKeeper.getKeeper().save(token);
                    upoadFiles(mode, transaction, _files, token);
                }

                @Override
                public void faild(String code, String desc) {
                    sendError(transaction, new Error("服务异常"));
                }

                @Override
                public void error(Throwable e) {
                    sendError(transaction, new Error("网络错误"));
                }
            });
        } else {
            upoadFiles(mode, transaction, files, token);
        }
    }

    /**
     * progress counts only successful uploads. For example, with three files in MODE_AMOST where
     * the second fails, sendFaild gets 1, the third file reports 2 of 3, and sendComplete gets two
     * pictures. In MODE_STRICT the same batch returns after sendFaild and never completes.
     * Subscribers can therefore receive a failed UploadResult and then a successful one for the
     * same batch.
     */
    private void upoadFiles(int mode, String transaction, ArrayList<String> files, AliOSSToken token) {
        ArrayList<Picture> pictures = new ArrayList<>();
        try {
            int progress = 0;
            for (String file : files) {
                Picture picture;
                try {
                    picture = upd(new File(file), token);
                } catch (Faild faild) {
                    sendFaild(transaction, faild, progress);
                    if (mode == MODE_AMOST) {
                        continue;
                    } else {
                        return;
                    }
                }
                pictures.add(picture);
                progress++;
                sendProgress(transaction, progress, files.size());
            }
        } catch (Error error) {
            sendError(transaction, error);
            return;
        }

        sendComplete(transaction, pictures);
    }

    private void sendComplete(String transaction, ArrayList<Picture> pictures) {
        Log.e("上传success", "yes");
        Log.e("上传后得到的数据的第一条：", pictures.get(0).getId() + "," + pictures.get(0).getFileName());
        EventBus.getDefault().post(new UploadResult(true, pictures));
    }

    private void sendProgress(String transaction, int progress, int total) {
        Log.e("上传进度：", progress + "");
    }

    /**
     * Failure events carry null data, so subscribers must check isSuccess before reading data.
     */
    private void sendError(String transaction, Error error) {
        error.printStackTrace();
        Log.e("上传success",error.toString());
        EventBus.getDefault().post(new UploadResult(false, null));
    }

    private void sendFaild(String transaction, Faild faild, int progress) {
        faild.printStackTrace();
        Log.e("上传success","no");
        EventBus.getDefault().post(new UploadResult(false, null));
    }

    /**
     * The file name is checked before any network work. It needs a dot that is neither the first
     * nor the last character, and the upper-cased text after the last dot must be PNG, JPG, BMP or
     * GIF. So "shot.jpg" passes with suffix JPG, while ".png", "photo." and "scan.jpeg" throw
     * Faild.
     */
    private Picture upd(File file, AliOSSToken token) throws Faild, Error {
        String name = file.getName();
        int point = name.lastIndexOf('.');
        if (point <= 0 || point >= name.length() - 1) {
            throw new Faild("无效的图片");
        }

        String suffix = name.substring(point + 1).toUpperCase();
        if (!"PNG".equals(suffix) &&
                !"JPG".equals(suffix) &&
                !"BMP".equals(suffix) &&
                !"GIF".equals(suffix)) {
            throw new Faild("无效的图片");
        }

        // Faild extends Throwable, not Exception, so a Faild from doPost passes through with its
        // own message; only Exception subclasses are replaced here.
        try {
            return doPost(file, suffix, token);
        } catch (Exception e) {
            throw new Faild("上传图片失败");
        }
    }


    /**
     * Posts a multipart form holding the token's access id, policy, signature and callback, a
     * fresh key, and the file as the last part. I/O errors and non-success responses become Faild.
     * The body is parsed into PictureResult, and only code 1 with non-null content counts as an
     * upload.
     */
    @NonNull
    private Picture doPost(File file, String suffix, AliOSSToken token) throws Faild {

        MultpartPost multpartPost = new MultpartPost(url);
        multpartPost.addPart("OSSAccessKeyId", token.getAccess());
        multpartPost.addPart("policy", token.getPolicy());
        multpartPost.addPart("Signature", token.getSignature());
        multpartPost.addPart("key", genImageName(suffix.toLowerCase()));
        multpartPost.addPart("success_action_status", "200");
        multpartPost.addPart("callback", token.getCallback());
        multpartPost.addPart("file", file);

        Response response;
        try {
            response = multpartPost.post();
        } catch (IOException e) {
            throw new Faild(e);
        }

        if (!response.success()) {
            throw new Faild("http request state:" + response.code() + "=" + response.message());
        }

        String text;
        try {
            text = response.body().string();
        } catch (IOException e) {
            throw new Faild(e);
        }

        LogUtil.d(TAG, "upload image to alioss :" + text);
        PictureResult pic = GsonFormatter.getInstance().parse(text, PictureResult.class);
        if (pic == null || pic.getCode() != 1 || pic.getContent() == null) {
            throw new Faild("上传图片失败");
        }
        return pic.getContent();
    }

    /**
     * The key does not depend on the local file name; it is "8_" followed by a random UUID and the
     * lower-cased suffix, such as ".png".
     */
    private String genImageName(String suffix) {
        return "8_" + UUID.randomUUID().toString() + "." + suffix;
    }


    /**
     * A lazily created static instance; lastset starts at 0, so getToken returns null until save
     * is first called.
     */
    static class TokenKeeper {
        AliOSSToken token;
        long lastset = 0;

        public AliOSSToken getToken() {
            // tokens are treated as expired after 30 minutes
            if ((System.currentTimeMillis() - lastset) > 1800000L) {
                return null;
            }
            return token;
        }

        public static TokenKeeper getKeeper() {
            if (keeper == null) {
                keeper = new TokenKeeper();
            }
            return keeper;
        }

        static TokenKeeper keeper;

        public void save(AliOSSToken token) {
            this.token = token;
            this.lastset = System.currentTimeMillis();
        }

    }

    static class Faild extends Throwable {
        public Faild(Throwable cause) {
            super(cause);
        }

        public Faild(String s) {
            super(s);
        }
    }

    /**
     * Inside this class the name Error refers to this type, not java.lang.Error.
     */
    static class Error extends Throwable {
        public Error(Throwable cause) {
            super(cause);
        }

        public Error(String s) {
            super(s);
        }
    }

    /**
     * The constructor overwrites the initial empty list, so data is null whenever a failure is
     * posted.
     */
    public static class UploadResult {
        public boolean isSuccess;
        public ArrayList<Picture> data = new ArrayList<>();

        public UploadResult(boolean isSuccess, ArrayList<Picture> data) {
            this.isSuccess = isSuccess;
            this.data = data;
        }
    }
}
