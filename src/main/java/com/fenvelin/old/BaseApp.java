package com.fenvelin.old;

import android.content.Context;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.fenvelin.old.beans.Aggregate;
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.old.util.PreferenceUtil;
import com.fenvelin.old.util.UserPreference;
import com.fenvelin.old.views.result.LoginResult;
import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.data.bean.LoginData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The app's Application base: holds the login state and the worker's info for the whole app.
 * <p>
 * The login state lives in the old user preferences ("user_pref": LOGIN_TOKEN, LOGIN_TIME,
 * WORKER_ID, WORKER_USER_ID, NIM_ACCOUNT_ID, NIM_TOKEN, WORKER_MSISDN), which the old screens
 * read directly. The current login posts its LoginData on the EventBus (and SharedUtils keeps it
 * in "fenvelinSp"); BaseApp takes it into the old keys, so one login serves both. The old login
 * (saveLogin) writes the token into both files. The app registers itself with the EventBus in
 * onCreate, so the concrete Application's own @Subscribe methods are registered with it.
 * <p>
 * The concrete Application names the main screen (getMainActivity).
 */
public abstract class BaseApp extends fenvelin.app.base.BaseApp {

    /** The preferences file and keys that SharedUtils writes for the current login. */
    static final String SP_NAME = "fenvelinSp";
    static final String SP_TOKEN = "user_token";
    static final String SP_WORKER_ID = "user_workerId";
    static final String SP_USER_ID = "user_userId";
    static final String SP_NIM_ACCOUNT_ID = "user_nimAccountId";
    static final String SP_NIM_TOKEN = "user_nimToken";

    /** The worker's info (Aggregate) as JSON in the user preferences. */
    static final String SINFO = "SINFO";

    /**
     * Set in onCreate; null until the Application is created.
     */
    private static BaseApp instance;

    private AQuery aquery;

    private Aggregate sinfo;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before registering, so event handlers and getInstance callers find it.
        instance = this;
        // Also registers the @Subscribe methods of the concrete Application subclass.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    /**
     * The screen shown after login.
     */
    public abstract Class getMainActivity();

    private PreferenceUtil getUserPreference() {
        return UserPreference.getInstance(this);
    }

    /**
     * @return the session token, or null when never logged in (or logged out)
     */
    public String getToken() {
        // A null default lets callers tell "not logged in" from a token.
        return getUserPreference().getString(Constants.LOGIN_TOKEN, null);
    }

    /**
     * @return when the current token was obtained (ms), 0 when never logged in
     */
    public long getLoginTime() {
        return getUserPreference().get(Constants.LOGIN_TIME, 0L);
    }

    public String getWorkerId() {
        return getUserPreference().getString(Constants.WORKER_ID, null);
    }

    public String getUserId_2() {
        return getUserPreference().getString(Constants.WORKER_USER_ID, null);
    }

    /**
     * The old login: keeps the token, its time and the worker's id.
     */
    public void saveLogin(LoginResult login) {
        // The old login always starts a new LOGIN_TIME, whether or not the token changed.
        getUserPreference()
                .append(Constants.LOGIN_TOKEN, login.token)
                .append(Constants.LOGIN_TIME, System.currentTimeMillis())
                .append(Constants.WORKER_ID, login.workerId)
                .commit();
        // Only the token goes to fenvelinSp; the other SP_ keys keep their values.
        getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(SP_TOKEN, login.token)
                .commit();
        // Later requests through AppNetWorkInter carry this token as "token".
        AppNetWorkInter.getInstance().addParam("token", login.token);
    }

    /**
     * The current login (LoginActivity posts the LoginData that it gets). IndexFragment posts the
     * saved one again: only a new token starts a new login time.
     */
    @Subscribe
    public void onEvent(LoginData login) {
        PreferenceUtil up = getUserPreference();
        // Must run before the token is overwritten below. A saved login posted again keeps its
        // first LOGIN_TIME.
        if (!TextUtils.equals(login.getToken(), getToken())) {
            up.getEditor().putLong(Constants.LOGIN_TIME, System.currentTimeMillis());
        }
        up.getEditor()
                .putString(Constants.LOGIN_TOKEN, login.getToken())
                .putString(Constants.WORKER_ID, login.getWorkerId())
                .putString(Constants.WORKER_USER_ID, login.getUserId())
                .putString(Constants.NIM_ACCOUNT_ID, login.getNimAccountId())
                .putString(Constants.NIM_TOKEN, login.getNimToken());
        up.commit();
    }

    /**
     * @return the worker's info from the last user/sinfo/get.do, null before the first one
     */
    public Aggregate getSinfo() {
        // Parsed once and then cached. While nothing is stored, each call reads the preferences
        // again and returns null.
        if (sinfo == null) {
            String json = getUserPreference().getString(SINFO, null);
            if (!TextUtils.isEmpty(json)) {
                sinfo = JsonUtil.gsonParse(json, Aggregate.class);
            }
        }
        return sinfo;
    }

    public void saveInfo(Aggregate info) {
        // The cache is updated first, so getSinfo returns the new info at once.
        sinfo = info;
        PreferenceUtil up = getUserPreference().append(SINFO, JsonUtil.formatJson(info));
        // The owner's user id and phone are only overwritten when the info has an owner; otherwise
        // the old values stay.
        if (info != null && info.owner != null) {
            up.append(Constants.WORKER_USER_ID, info.owner.userId)
                    .append(Constants.WORKER_MSISDN, info.owner.phone);
        }
        up.commit();
    }

    /**
     * The current screens post the info that user/sinfo/get.do returns (BootActivity,
     * LoginActivity); it is kept as the worker's info.
     */
    @Subscribe
    public void onEvent(Aggregate info) {
        saveInfo(info);
    }

    /**
     * Forgets the login in both preference files and the worker's info.
     */
    public void clearLogin() {
        // The cache must be dropped too, or getSinfo would keep returning the previous worker.
        sinfo = null;
        PreferenceUtil up = getUserPreference();
        up.getEditor()
                .remove(Constants.LOGIN_TOKEN)
                .remove(Constants.LOGIN_TIME)
                .remove(Constants.WORKER_ID)
                .remove(Constants.WORKER_USER_ID)
                .remove(Constants.WORKER_MSISDN)
                .remove(Constants.NIM_ACCOUNT_ID)
                .remove(Constants.NIM_TOKEN)
                .remove(SINFO);
        up.commit();
        // Removes every key the current login writes, not only the SP_TOKEN that saveLogin writes.
        getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .remove(SP_TOKEN)
                .remove(SP_WORKER_ID)
                .remove(SP_USER_ID)
                .remove(SP_NIM_ACCOUNT_ID)
                .remove(SP_NIM_TOKEN)
                .commit();
    }

    /**
     * One AQuery for the whole app, not tied to any screen.
     */
    public AQuery getAquery() {
        if (aquery == null) {
            aquery = new AQuery(this);
        }
        return aquery;
    }
}
