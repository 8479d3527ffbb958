/*
 * Checks for an app update by starting VersionUpdateService with flag 2, then handles the reply
 * through one static broadcast receiver that is registered on a single activity at a time. The
 * receiver parses the reply into a VersionResult and compares its version code with the installed
 * one. A newer version shows an UpdateDialog, whose OK button starts the service again with flag
 * 4. The weak activity reference and the alert flag are shared static state, and the alert flag
 * keeps whatever value checkUpdate or registerReceiver set last.
 */
package com.fenvelin.old.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenvelin.old.AppUtil;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.service.VersionUpdateService;
import com.fenvelin.old.views.result.VersionResult;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.old.widget.UpdateDialog;

import java.lang.ref.WeakReference;

/**
 * APP在线更新
 */
public class UpdateManager {

    /**
     * 添加是否需要找到更新版的提醒引用
     */
    private static boolean alertOnNoUpdateFound = false;

    /**
     * Held weakly so this static field does not keep a finished activity alive; the receiver acts
     * only when the broadcast arrives on this same activity.
     */
    private static WeakReference<BaseActivity> activityReference;

    /**
     * Only versionCode is compared against the server result; versionName is carried but unused
     * here.
     */
    static class VersionInfo {
        final String versionName;
        final int versionCode;
        public VersionInfo(int versionCode, String versionName) {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }
    }

    /**
     * 检查更新
     */
    public static void checkUpdate(final Context context,
                                   boolean alert) {
        final Context ctx = context;
        Intent intent = new Intent(ctx,VersionUpdateService.class);
        intent.putExtra("flagname", 2);
        ctx.startService(intent);
        // Set after the service starts, so it overrides any value an earlier registerReceiver call
        // stored.
        alertOnNoUpdateFound = alert;
    }

    public static void checkUpdate(Context context){
        checkUpdate(context,false);
    }

    public static void registerReceiver(BaseActivity context,boolean alert) {
        // Registering the same activity again returns early and keeps the earlier alert value; a
        // different activity first unregisters the previous one, which may already be null.
        if (activityReference != null) {
            BaseActivity ctx = activityReference.get();
            if (ctx == context) return;
            else unregisterReceiver(ctx);
        }
        activityReference = new WeakReference<BaseActivity>(context);
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fenvelin.worker.checkupdate.RECEIVER");
            // A failed registration is ignored, but activityReference still points at this
            // activity.
            try {
                context.registerReceiver(updateReceiver, intentFilter);
            }catch (Exception e){}
        }
        alertOnNoUpdateFound = alert;
    }

    public static void registerReceiver(BaseActivity context) {
        registerReceiver(context,false);
    }

    public static void unregisterReceiver(BaseActivity context) {
        if (context != null) {
            // Unregistering a receiver that is not registered on this context throws, so repeated
            // or stray calls are caught and have no effect.
            try {
                context.unregisterReceiver(updateReceiver);
            }catch (Exception e){

            }
        }
    }

    private static final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context_ , Intent intent) {
            if (activityReference != null) {
                Context context = activityReference.get();
                // Identity check: the broadcast must be delivered to the exact activity held in
                // activityReference, not just any context.
                if (context != null && context == context_) {
                    VersionInfo versionInfo = getVersionInfo(context);
                    if (versionInfo != null) {
                        int flag = intent.getIntExtra("flagname", 0);
                        switch (flag) {
                            case 2:
                                // A missing state defaults to 1, so only an explicit 0 is treated
                                // as a successful check.
                                int state = intent.getIntExtra("statename", 1);
                                if (state == 0) {
                                    String data_ = intent.getStringExtra("dataname");
                                    VersionResult result = JsonUtil.gsonParse(data_,VersionResult.class);
                                    if (result.isOk()) {
                                        // For example, installed 12 and server 13 shows the
                                        // dialog; 13 against 13 goes to the no-update branch.
                                        if (versionInfo.versionCode < result.getVersionCode()) {
                                            showUpdateDialog(context ,result);
                                        } else {
                                            if (alertOnNoUpdateFound) {
                                                new StyledDialog(context).message("当前App已经是最新版!").confirmThenDismiss().show();
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    };

    private static void showUpdateDialog(final Context context,
                                         VersionResult vi) {
        UpdateDialog dialog = new UpdateDialog(context,vi);
        dialog.setOnOKListener(new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                AppUtil.toast(context , "正在更新...");
                // The dialog is dismissed first, then the service is started with flag 4 to
                // download.
                downloadApp(context);
            }
        });
        dialog.show();
    }

    private static void downloadApp(Context context) {
        Intent intent = new Intent(context, VersionUpdateService.class);
        intent.putExtra("flagname", 4);
        context.startService(intent);
    }

    /**
     * 读取当前安装版本的版本号和版本名，找不到包时返回 null
     */
    protected static VersionInfo getVersionInfo(Context context) {
        VersionInfo vi;
        String packageName = context.getPackageName();
        try {
            PackageInfo pinfo = context.getPackageManager()
                    .getPackageInfo(packageName,
                            PackageManager.GET_CONFIGURATIONS);
            String versionName = pinfo.versionName;
            int versionCode = pinfo.versionCode;
            vi = new VersionInfo(versionCode, versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A null result makes the receiver ignore the broadcast.
            vi = null;
        }
        return vi;
    }

}
