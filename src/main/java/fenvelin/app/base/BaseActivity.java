/*
 * Base activity giving subclasses shortcuts for launching activities by class, toasts, dialogs and
 * main-thread posting. Receivers registered through its overridden two- and four-argument
 * registerReceiver are recorded in receivers and unregistered in finish. All showProgress
 * overloads funnel into one that replaces the single tracked ProgressDialog, and onActivityResult
 * forwards only RESULT_OK results to a two-argument hook.
 */
package fenvelin.app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import fenvelin.dialogkit.NorDialog;
import fenvelin.toolkit.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {
    final String TAG = getClass().getCanonicalName();

    public BaseActivity self = this;

    /**
     * Builds a NorDialog lazily, one per thread that first calls get(), with progress sizes
     * converted from 40dp and 2dp to pixels.
     */
    protected ThreadLocal<NorDialog> progress = new ThreadLocal<NorDialog>() {
        @Override
        protected NorDialog initialValue() {
            NorDialog progress = new NorDialog.Builder(BaseActivity.this)
                    .content("正在处理...")
                    .progress(DimenUtil.dp2pxInt(40.0F), DimenUtil.dp2pxInt(2.0F))
                    .build();

            return progress;
        }
    };

    public int getColorRes(int res) {
        return getResources().getColor(res);
    }

    /**
     * 根据资源id获取Drawable ，且设置好边界的。</br>
     * 以便可以直接加入TextView的setCompoundDrawables等方法
     *
     * @param res
     * @return
     */
    public Drawable getDrawableRes(int res) {
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to the
        // intrinsic size here.
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0,
                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public void startActivity(Class<? extends Activity> cls) {
        Intent intent = new Intent();
        intent.setClass(self, cls);
        startActivity(intent);
    }

    public void startActivity(Class<? extends Activity> cls, Bundle extras) {
        Intent intent = new Intent();
        intent.putExtras(extras);
        intent.setClass(self, cls);
        startActivity(intent);
    }

    public void startActivityForResult(Class<? extends Activity> cls, Bundle extras) {
        startActivityForResult(cls, 0, extras);
    }

    public void startActivityForResult(Class<? extends Activity> cls, int code) {
        startActivityForResult(cls, code, new Bundle());
    }

    public void startActivityForResult(Class<? extends Activity> cls, int code, Bundle extras) {
        Intent intent = new Intent();
        intent.putExtras(extras);
        intent.setClass(self, cls);
        startActivityForResult(intent, code);
    }

    public void registerRecevier(BaseReceiver receiver) {
        // regist calls self.registerReceiver, which this class overrides, so the receiver is
        // recorded and released in finish.
        receiver.regist(self);
    }

    /**
     * Receivers registered through this activity and not yet unregistered; each appears at most
     * once.
     */
    List<BroadcastReceiver> receivers = new ArrayList<>(3);


    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The framework registration happens before the duplicate check, so a second call still
        // reaches the framework while the list keeps one entry.
        Intent intent = super.registerReceiver(receiver, filter);
        if (receivers.contains(receiver)) {
            Log.e(TAG, "receiver registed same receiver twice!");
        } else {
            receivers.add(receiver);
        }
        return intent;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        super.unregisterReceiver(receiver);
        if (!receivers.contains(receiver)) {
            Log.e(TAG, "receiver not registed, unregist along!");
        } else {
            receivers.remove(receiver);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        Intent intent = super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        if (receivers.contains(receiver)) {
            Log.e(TAG, "receiver registed same receiver twice!");
        } else {
            receivers.add(receiver);
        }
        return intent;
    }

    @Override
    public void finish() {
        while (!receivers.isEmpty()) {
            // Each unregisterReceiver call removes the receiver from receivers, so always taking
            // index 0 drains the list; without that removal the loop would not end.
            unregisterReceiver(receivers.get(0));
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, including RESULT_CANCELED, never reach the two-argument
        // hook.
        if (resultCode == Activity.RESULT_OK) {
            onActivityResult(requestCode, data);
        }
    }

    /**
     * Empty hook for subclasses; it receives only successful results, with their original request
     * code.
     */
    protected void onActivityResult(int requestCode, Intent data) {

    }

    public void toast(String text, int len) {
        // Uses the activity as context and creates a new Toast on each call instead of reusing
        // one.
        Toast.makeText(self, text, len).show();
    }

    // 根据string资源id吐司内容
    public void toast(int strResId, int len) {
        Toast.makeText(self, strResId, len).show();
    }

    public void toast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public void toast(int strResId) {
        toast(strResId, Toast.LENGTH_SHORT);
    }

    public void toastLong(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public void toastLong(int strResId) {
        toast(strResId, Toast.LENGTH_LONG);
    }

    protected ProgressDialog progressDialog;

    public <T extends Dialog> T showProgress() {
        return showProgress("加载中...");
    }

    public <T extends Dialog> T showProgress(String msg) {
        return showProgress(null, msg);
    }

    public <T extends Dialog> T showProgress(String title, String message) {
        return showProgress(title, message, false);
    }

    public <T extends Dialog> T showProgress(String message, boolean cancelable) {
        return showProgress(null, message, cancelable, null);
    }

    public <T extends Dialog> T showProgress(String title, String message, boolean cancelable) {
        return showProgress(title, message, cancelable, null);
    }

    public <T extends Dialog> T showProgress(String title, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // Dismissing the previous dialog first keeps at most one progress dialog open and
        // referenced.
        hideProgress();
        progressDialog = ProgressDialog.show(self, title, message, false, cancelable, listener);
        // Unchecked cast: the caller's T must be ProgressDialog or a supertype, otherwise the
        // assignment at the call site throws ClassCastException.
        return (T) progressDialog;
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Nulling the field lets later calls skip dismiss and makes getProgressDialog return null.
        progressDialog = null;
    }

    protected <T extends Dialog> T getProgressDialog() {
        return (T) progressDialog;
    }

    public void confirm(String message, String ok, String no, DialogInterface.OnClickListener callback) {
        // The negative button has no listener, so it only closes the dialog; callback runs only
        // for the positive button.
        new AlertDialog.Builder(self)
                .setMessage(message)
                .setPositiveButton(ok, callback)
                .setNegativeButton(no, null)
                .show();
    }

    public void alert(String title, String message) {
        new AlertDialog.Builder(self)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Bound to the main looper, so post, delay and cancel run work on the UI thread whatever
     * thread calls them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        // One shared main-looper handler, so removal can match callbacks posted through it.
        mainHandler.post(runnable);
    }

    public void delay(long timeInMillis, Runnable runnable) {
        mainHandler.postDelayed(runnable, timeInMillis);
    }

    public void cancel(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

}
