/*
 * Same receiver tracking as BaseApp, built on MultiDexApplication: each receiver registered
 * through the overridden methods is recorded once, and any still recorded are unregistered in
 * onTerminate.
 */
package fenvelin.app.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiDexApp extends MultiDexApplication {

    @Override
    public void onTerminate() {
        // Works because unregisterReceiver removes the entry it unregisters; taking index 0 on
        // each pass empties the list.
        while (!receivers.isEmpty()) {
            unregisterReceiver(receivers.get(0));
        }
        super.onTerminate();
    }

    List<BroadcastReceiver> receivers = new ArrayList<>(3);

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        Intent intent = super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
        return intent;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registration reaches the framework before the check, so a duplicate call still registers
        // while the list keeps one entry.
        Intent intent = super.registerReceiver(receiver, filter);
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
        return intent;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        super.unregisterReceiver(receiver);
        if (receivers.contains(receiver)) {
            receivers.remove(receiver);
        }
    }
}
