/*
 * Base for broadcast receivers that listen to one action supplied by the subclass. The same action
 * builds both the registration filter and an Intent for sending. Each regist should be paired with
 * an unregist on the same Context, because unregistering a receiver that is not registered throws.
 */
package fenvelin.toolkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

/**
 * 广播接收器基类
 */
public abstract class BaseReceiver extends BroadcastReceiver {

    public void regist(Context context) {
        IntentFilter intentFilter = getIntentFilter();
        context.registerReceiver(this, intentFilter);
    }

    /**
     * regist uses this filter, so a subclass that overrides it changes what gets received.
     */
    @NonNull
    public IntentFilter getIntentFilter() {
        return new IntentFilter(getAction());
    }

    protected abstract String getAction();

    /**
     * Returns a fresh Intent that carries only the action, ready for callers to add extras and
     * broadcast.
     */
    public Intent getIntent() {
        return new Intent(getAction());
    }

    public void unregist(Context context) {
        context.unregisterReceiver(this);
    }

}
