/*
 * Base fragment with helpers for launching activities, handling results and managing receivers.
 * Receivers are registered on the application context, not the activity, and recorded in
 * receivers. onDestroyView unregisters every recorded one, so their lifetime ends with the view,
 * not the activity. Every helper that calls getActivity needs the fragment to be attached.
 */
package fenvelin.app.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    final String TAG = getClass().getCanonicalName();

    protected abstract String getPageName();

    public int getColorRes(int res) {
        return getResources().getColor(res);
    }

    public void startActivity(Class<? extends Activity> cls) {
        // Passes an empty Bundle so the extras overload always gets a non-null Bundle.
        startActivity(cls, new Bundle());
    }

    public void startActivity(Class<? extends Activity> cls, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        intent.putExtras(extras);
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
        intent.setClass(getActivity(), cls);
        startActivityForResult(intent, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            onActivityResult(requestCode, data);
        }
    }

    public void onActivityResult(int requestCode, Intent data) {

    }

    public boolean onBackPressed() {
        return false;
    }

    public void registRecevier(BaseReceiver receiver) {
        // Unlike BaseActivity.registerRecevier, this goes through the fragment's own
        // registerReceiver, so the receiver is tracked here and released in onDestroyView.
        registerReceiver(receiver, receiver.getIntentFilter(getActivity()));
    }

    List<BroadcastReceiver> receivers = new ArrayList<>(3);

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // If the application is a BaseApp or BaseMultiDexApp, its overridden registerReceiver also
        // records this receiver there.
        getActivity().getApplicationContext().registerReceiver(receiver, filter);
        if (receivers.contains(receiver)) {
            Log.i(TAG, "receiver registed same receiver twice!");
        } else {
            receivers.add(receiver);
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        getActivity().getApplicationContext().unregisterReceiver(receiver);
        if (!receivers.contains(receiver)) {
            Log.i(TAG, "receiver not registed, unregist along!");
        } else {
            receivers.remove(receiver);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle s) {
        super.onViewCreated(v, s);
    }

    @Override
    public void onDestroyView() {
        // Each unregisterReceiver call removes the receiver from receivers, so index 0 drains the
        // list. This runs before super, while getActivity is still available.
        while (!receivers.isEmpty()) {
            unregisterReceiver(receivers.get(0));
        }
        super.onDestroyView();
    }

    public void post(Runnable runnable) {
        // Uses a new Handler on each call, so runnables posted here can't be removed through
        // cancel, which only covers delayHandler.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private final Handler delayHandler = new Handler(Looper.getMainLooper());

    public void delay(int millis, Runnable runnable) {
        // Handler on the main looper, shared with cancel so a pending runnable can be removed.
        delayHandler.postDelayed(runnable, millis);
    }

    public void cancel(Runnable runnable) {
        delayHandler.removeCallbacks(runnable);
    }
}
