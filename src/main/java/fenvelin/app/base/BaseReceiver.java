/*
 * Broadcast receiver keyed by one subclass-supplied action. The filter it registers with and the
 * intent it builds share that action, so intents it builds match its filter.
 */
package fenvelin.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

public abstract class BaseReceiver extends BroadcastReceiver {

    protected abstract String getAction(Context context);

    /**
     * 注册本接收器
     *
     * @param context
     */
    public void regist(Context context) {
        IntentFilter filter = getIntentFilter(context);
        // On a BaseActivity, BaseApp or BaseMultiDexApp context, this call lands in their
        // overridden registerReceiver and is tracked there.
        context.registerReceiver(this, filter);
    }

    /**
     * 获取本接收器的IntentFilter
     *
     * @param context
     */
    @NonNull
    public IntentFilter getIntentFilter(Context context) {
        return new IntentFilter(getAction(context));
    }

    public Intent getIntent(Context context) {
        return new Intent(getAction(context));
    }

    /**
     * 取消注册本接收器
     *
     * @param context
     */
    public void unregist(Context context) {
        context.unregisterReceiver(this);
    }
}
