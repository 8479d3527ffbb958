/*
 * Version-check and self-update service, driven by an int command in the FLAG_NAME extra.
 * FLAG_CHECK_VERSION fetches the newest-version JSON and broadcasts it with a state under the
 * RECEIVER_NAME action. FLAG_GET_VERSION reads the installed version and broadcasts only on
 * failure. FLAG_DOWNLOAD fetches again, parses the reply and, if it is OK, downloads the package
 * on a new thread with progress in a notification. The download callbacks all update the
 * notification that downloadFile creates, so downloadFile must run before any of them; a finished
 * file is opened for install only if its name and signatures match this app.
 */
package com.fenvelin.old.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.Constants;
import com.fenvelin.old.R;
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.old.util.StorageUtil;
import com.fenvelin.old.util.downloader.DownloadCallback;
import com.fenvelin.old.util.downloader.DownloadHandler;
import com.fenvelin.old.util.downloader.FileDownloader;
import com.fenvelin.old.views.result.VersionResult;
import com.fenvelin.worker.data.ServerSetting;

import java.io.File;
import java.util.Arrays;

/**
 * 版本检查
 *
 */
@Deprecated
public class VersionUpdateService extends Service implements Constants, DownloadCallback {

    /**
     * Extra key for the command in incoming intents; replies echo the command under the same key.
     */
    public static final String FLAG_NAME =  "flagname";

    public static final int FLAG_GET_VERSION = 1;

    public static final int FLAG_CHECK_VERSION = 2;

    public static final int FLAG_UNKNOW = 0;

    public static final int FLAG_DOWNLOAD = 4;

    public static final String FILTER_NAME = "com.fenvelin.worker.updateCheckService";

    /**
     * Extra key for the reply state, RESULT_STATE_OK or RESULT_STATE_FAILD.
     */
    public static final String RESULT_STATE_NAME = "statename";

    public static final int  RESULT_STATE_OK = 0;

    public static final int  RESULT_STATE_FAILD = 1;


    /**
     * Extra key for the raw JSON string of a successful check reply.
     */
    public static final String RESULT_DATA_NAME = "dataname";

    public static final String RESULT_DESC_NAME = "descname";

    public static final String RECEIVER_NAME = "com.fenvelin.worker.checkupdate.RECEIVER";

    /**
     * Set before a check request starts and cleared in its callback, so a second check that
     * arrives while one is running is ignored and gets no broadcast.
     */
    boolean doingRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        // The AQuery instance is created here, before any onStartCommand call uses it.
        aquery = new AQuery(this);
    }

    AQuery aquery;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives FLAG_UNKNOW (0), which matches no case, so the service does
        // nothing.
        int cmd = intent.getIntExtra(FLAG_NAME, FLAG_UNKNOW);

        switch(cmd) {
            case FLAG_GET_VERSION:{
                VersionInfo info = getVersionInfo();
                if(info == null) {
                    MyIntent newIntent = MyIntent.newIntent(cmd).state(RESULT_STATE_FAILD);
                    sendBroadcast(newIntent);
                }
                break;
            }

            case FLAG_CHECK_VERSION:{
                if(!doingRequest) {
                    doingRequest = true;
                    AjaxCallback<String> checkUpdateCallback = new AjaxCallback<String>() {
                        @Override
                        public void callback(String url, String object, AjaxStatus status) {

                            // A null body counts as failure; the status code itself is not
                            // checked.
                            if(object != null) {
                                MyIntent newIntent = MyIntent.newIntent(cmd).state(RESULT_STATE_OK);
                                newIntent.putExtra(RESULT_DATA_NAME, object);
                                sendBroadcast(newIntent);
                            } else {
                                MyIntent newIntent = MyIntent.newIntent(cmd).state(RESULT_STATE_FAILD);
                                sendBroadcast(newIntent);
                            }
                            // Cleared on both paths so the next check command can send a request
                            // again.
                            doingRequest = false;
                        }
                    };
                    // The timeout is in milliseconds: 30 * 1000 = 30 seconds.
                    aquery.ajax(ServerSetting.url("https://service.example/worker/v1/app/android/newest/get.do"), String.class, 30*1000, checkUpdateCallback);
                }
                break;
            }

            case FLAG_DOWNLOAD: {
                // The download path has no in-flight guard, so each FLAG_DOWNLOAD command sends
                // its own request.
                AjaxCallback<String> checkUpdateCallback = new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String object, AjaxStatus status) {
                        if (object != null) {
                            // The reply is parsed as a VersionResult; when it is not OK, nothing
                            // more happens and nothing is broadcast.
                            VersionResult result = JsonUtil.gsonParse(object, VersionResult.class);
                            if(result.isOk()){
                                String downloadUrl = result.getUrl();
                                downloadFile(downloadUrl);
                            }

                        }
                    }
                };
                aquery.ajax(ServerSetting.url("https://service.example/worker/v1/app/android/newest/get.do"), String.class, 30 * 1000, checkUpdateCallback);
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Shared by downloadFile and every download callback; it stays null until downloadFile runs.
     */
    Notification notification;
    /**
     * Fixed id, so each notify replaces the same notification and cancel removes it.
     */
    int notificationId = 103;
    private void downloadFile(String downloadUrl){
        NotificationManager  notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
        // Ongoing while the download starts, so the user cannot swipe the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ic_app_logo;
        notification.tickerText = "正在更新" +getResources().getString(R.string.app_name)+ "...";
        notification.when = System.currentTimeMillis();
        RemoteViews contentView = new RemoteViews(getApplication().getPackageName(), R.layout.layout_download_app);
        notification.contentView = contentView;
        notificationManager.notify(notificationId, notification);
        File appDir = StorageUtil.getAppExternalDirectory();
        String path = appDir.getAbsolutePath();
        // The file name is fixed, so each download writes to the same path in the app's external
        // directory.
        File tempFile = new File(path, File.separator+"fenvelin_worker.apk");
        // The downloader reports back through a DownloadHandler wrapped around this service, which
        // calls onProgress, onCompeleted, onFaild or onInterupted.
        Thread downloadThread = new Thread(new FileDownloader(new DownloadHandler(this), ServerSetting.url(downloadUrl), tempFile));
        downloadThread.start();
    }

    /**
     * 获取本地app版本信息
     */
    protected VersionInfo getVersionInfo() {
        // Returns null when the package manager cannot find this package; the FLAG_GET_VERSION
        // case then broadcasts a failure.
        VersionInfo info;
        PackageManager pm = getPackageManager();
        String packageName = getPackageName();
        try {
            PackageInfo pinfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            String versionName= pinfo.versionName;
            int versionCode = pinfo.versionCode;
            info = new VersionInfo(versionCode, versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * 版本信息
     *
     */
    class VersionInfo {
        public VersionInfo( int versionCode, String versionName) {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        final String versionName;
        final int versionCode;
    }

    /**
     * Reply broadcast with the RECEIVER_NAME action and the original command, so receivers can
     * tell which request it answers.
     */
    static class MyIntent extends Intent {

        public MyIntent(String action) {
            super(action);
        }

        public static MyIntent newIntent(int cmd) {
            MyIntent intent = new MyIntent(RECEIVER_NAME);
            intent.putExtra(FLAG_NAME, cmd);
            return intent;
        }

        /**
         * Overwrites the command extra that newIntent already set.
         */
        public MyIntent cmd(int cmd){
            putExtra(FLAG_NAME, cmd);
            return this;
        }
        public MyIntent state(int state) {
            putExtra(RESULT_STATE_NAME, state);
            return this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int recived,int total) {

        // Multiplying before dividing keeps integer precision: 512 bytes of 2048 gives 512 * 100 /
        // 2048 = 25%.
        notification.contentView.setTextViewText(R.id.textView2,"正在更新..."+recived*100/total+"%");
        notification.contentView.setProgressBar(R.id.progressBar1,total,recived,false);
        // Assigning replaces the ongoing flag, so once progress is shown the user can dismiss the
        // notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager  notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onCompeleted(File f) {
        if(f!=null){
            // The file is checked before install; one that fails the check is deleted and reported
            // through onFaild.
            if (!isSignedLikeThisApp(f)) {
                f.delete();
                onFaild();
                return;
            }
            NotificationManager  notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(f),
                    "application/vnd.android.package-archive");
            startActivity(intent);

        }
    }

    /**
     * Returns true only when the archive can be read, declares this app's package name, has at
     * least one signature, and its signature array equals the installed one, element by element
     * and in order.
     */
    private boolean isSignedLikeThisApp(File f) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(f.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Checks on the archive come first, so a missing, foreign or unsigned file is rejected
        // before the installed package is looked up.
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onFaild() {
        // Replaces the progress text, hides the bar and makes the notification dismissible,
        // reusing the same id.
        notification.contentView.setTextViewText(R.id.textView2,"下载失败.");
        notification.contentView.setViewVisibility(R.id.progressBar1,View.INVISIBLE);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager  notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onInterupted() {
        // Same update as onFaild, with a cancel message instead of a failure message.
        notification.contentView.setTextViewText(R.id.textView2,"下载已取消.");
        notification.contentView.setViewVisibility(R.id.progressBar1, View.INVISIBLE);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager  notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }
}
