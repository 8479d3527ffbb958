/*
 * Base fragment whose progress dialog is built lazily and separately for each thread, on that
 * thread's first get(), from the host activity at that moment, with 40dp and 2dp sizes converted
 * to pixels.
 */
package com.fenvelin.worker.fragment;

import android.app.Fragment;

import fenvelin.dialogkit.NorDialog;
import fenvelin.toolkit.DimenUtil;

public class AppFragment extends Fragment {

    ThreadLocal<NorDialog> progress = new ThreadLocal<NorDialog>() {
        @Override
        protected NorDialog initialValue() {

            NorDialog progress = new NorDialog.Builder(getActivity())
                    .content("正在处理...")
                    .progress(DimenUtil.dp2pxInt(40), DimenUtil.dp2pxInt(2)).build();

            return progress;
        }
    };

}
