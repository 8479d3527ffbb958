/*
 * Application base that records each receiver registered through its two overridden
 * registerReceiver methods. A receiver registered twice is recorded once, and any still recorded
 * are unregistered in onTerminate.
 */
package fenvelin.app.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseApp extends Application {

    @Override
    public void onTerminate() {
        // unregisterReceiver removes the entry from receivers, so repeatedly taking index 0
        // empties the list and ends the loop.
        while (!receivers.isEmpty()) {
            unregisterReceiver(receivers.get(0));
        }
        super.onTerminate();
    }

    List<BroadcastReceiver> receivers = new ArrayList<>(3);

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        Intent intent = super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        // A duplicate registration still reaches the framework, but the list keeps a single entry,
        // so onTerminate unregisters it once.
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
        return intent;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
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
