package com.fenvelin.worker;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import fenvelin.dialogkit.NorDialog;
import fenvelin.toolkit.DimenUtil;

/**
 * Base of the current fragments. A fragment that has @Subscribe methods is registered with the
 * EventBus from onCreate to onDestroy, so it also gets the events posted while it is stopped or
 * before its view exists.
 */
public abstract class SuperFragment extends fenvelin.app.base.BaseFragment {

    /**
     * Each thread that asks for the dialog gets its own instance, built lazily from the fragment's
     * current activity on first use in that thread.
     */
    protected ThreadLocal<NorDialog> progress = new ThreadLocal<NorDialog>() {
        // Runs on the first get() in a thread and uses getActivity() at that moment, so the first
        // use must come while the fragment is attached.
        @Override
        protected NorDialog initialValue() {

            NorDialog progress = new NorDialog.Builder(getActivity())
                    .content("正在处理...")
                    .progress(DimenUtil.dp2pxInt(40), DimenUtil.dp2pxInt(2)).build();

            return progress;
        }
    };

    @Override
    protected String getPageName() {
        // The simple class name, e.g. "OrderFragment" for an OrderFragment.
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same check the screens use, run on the concrete fragment class.
        if (SuperActivity.hasSubscriber(getClass())) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
