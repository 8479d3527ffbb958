package com.fenvelin.worker;

import android.content.Context;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.fenvelin.old.BaseApp;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.event.LogOut;
import com.fenvelin.worker.module.MessageModule;
import com.fenvelin.worker.module.ModuleManager;
import com.fenvelin.worker.ui.ContentActivity;
import com.fenvelin.worker.ui.LoginActivity;
import com.fenvelin.worker.util.GsonFormatter;
import com.fenvelin.worker.util.NIMUtil;

import fenvelin.socialkit.SocialConfig;
import fenvelin.socialkit.SocialKit;
import fenvelin.toolkit.AppPreference;
import fenvelin.toolkit.UserPreference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's Application (the manifest names it). BaseApp keeps the login and the worker's info;
 * this class starts what nothing else starts: the preferences, the social kit, Fresco, the IM
 * and the message module (the red dots), and it takes a logout back to the login screen.
 */
public class App extends BaseApp {

    /**
     * Set in onCreate, so getContext() returns null until the Application has been created.
     */
    private static Context context;

    private ModuleManager moduleManager;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        AppPreference.init(this, GsonFormatter.getInstance());
        UserPreference.init(this, GsonFormatter.getInstance());
        SocialKit.init(this, new SocialConfig() {
            // The app's own keys of the three platforms are not in the source: these placeholders
            // switch them on (the stand-ins sign nobody in and share nothing).
            @Override
            public String getWeiboAppKey() {
                return "0000000000";
            }

            @Override
            public String getWeiboRedirectUrl() {
                return "https://api.weibo.com/oauth2/default.html";
            }

            @Override
            public String getWeiboScope() {
                return "all";
            }

            @Override
            public String getQQAppId() {
                return "1100000000";
            }

            @Override
            public String getWeixinAppId() {
                return "wx0000000000000000";
            }

            @Override
            public String getPayAction() {
                // Each action is prefixed with the package name, e.g. "<package>.pay", so another
                // installed app's actions never share the name.
                return getPackageName() + ".pay";
            }

            @Override
            public String getAuthAction() {
                return getPackageName() + ".auth";
            }

            @Override
            public String getShareAction() {
                return getPackageName() + ".share";
            }
        });
        // Fresco's image requests go through the app's client, and with it the backend setting
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, Server.getOkHttpClient()).build());
        NIMUtil.onApplictionCreate(this);

        // The module is added before onInit so it is initialised along with the manager.
        moduleManager = new ModuleManager();
        moduleManager.addModule(MessageModule.class);
        moduleManager.onInit(this);
    }

    @Override
    public void onTerminate() {
        // Undoes onCreate in reverse order: modules first, then the IM, then the base class.
        // Android calls onTerminate only in emulated processes, never on a device.
        moduleManager.onDestory();
        NIMUtil.onApplicationTerminate(this);
        super.onTerminate();
    }

    @Override
    public Class getMainActivity() {
        return ContentActivity.class;
    }

    /**
     * A logout (the server no longer knows the session, or the user left): forget the login and
     * show the login screen in place of the screens open now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogOut event) {
        clearLogin();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is required to start an activity from a non-Activity context. CLEAR_TASK
        // finishes the open screens so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
