package com.fenvelin.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.fenvelin.old.util.AppPreference;
import com.fenvelin.old.widget.StyledDialog;
import com.pritaria.widget.annotation.ViewBindUtil;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Base of the old screens: network, navigation and message helpers.
 */
public class BaseActivity extends fenvelin.app.base.BaseActivity {

    static final String NET_ERROR = "网络不给力，请检查网络后重试";
    static final String SERVER_ERROR = "服务器开小差了，请稍后重试";

    /**
     * This screen itself, for use inside anonymous listeners, where "this" is the listener.
     */
    protected Activity context = this;

    private AQuery aquery;

    /**
     * Binds this screen's view fields from its content (ViewBindUtil).
     */
    protected void bindViewById() {
        ViewBindUtil.bindViewById(this);
    }

    /**
     * An AQuery bound to this screen (its requests and progress dialogs end with it).
     */
    public AQuery getAquery() {
        // Made on first use, so every caller of this screen shares one AQuery.
        if (aquery == null) {
            aquery = new AQuery(this);
        }
        return aquery;
    }

    protected String getLoginToken() {
        return BaseApp.getInstance().getToken();
    }

    /**
     * The account of the last login, or the phone's own number.
     */
    protected String getLoginAccount() {
        // Until an account is saved, the login form gets getLocalPhoneNumber's value instead.
        return AppPreference.getInstance(getApplication())
                .getString(Constants.LOGIN_ACCOUNT, getLocalPhoneNumber());
    }

    /**
     * Keeps the account of this login for the next login form.
     */
    protected void updLoginInfo(String account) {
        AppPreference.getInstance(getApplication()).save(Constants.LOGIN_ACCOUNT, account);
    }

    /**
     * The phone's own number; not read (always empty).
     */
    protected String getLocalPhoneNumber() {
        return "";
    }

    protected VersionInfo getVersionInfo() {
        // Stays null when the package lookup fails, so getVersionName can return null.
        String versionName = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed under this name: no version
        }
        return new VersionInfo(versionName);
    }

    public static class VersionInfo {
        private final String versionName;

        VersionInfo(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }
    }

    public void forwardActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The next screen starts before this one finishes, so pressing back does not return here.
     */
    public void forwardActivityThenFinish(Class<? extends Activity> cls) {
        forwardActivity(cls);
        finish();
    }

    public void forwardActivityForResult(Class<? extends Activity> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void toastLong(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showNetErrorDialog() {
        showErrorDialog(NET_ERROR);
    }

    public void showServerErrorDialog() {
        showErrorDialog(SERVER_ERROR);
    }

    public void showErrorDialog(String message) {
        showErrorDialog(this, message);
    }

    /**
     * Static so that BaseFragment can show the same dialog with its activity as the context.
     */
    static void showErrorDialog(Context context, String message) {
        new StyledDialog(context)
                .cancelable(true)
                .message(message)
                .confirm("确定")
                .confirmThenDismiss()
                .show();
    }

    public void showError(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(message)
                .show();
    }

    public void showSuccess(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(message)
                .show();
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public void openDial(String tel) {
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}
