/*
 * Lifecycle contract: onInit starts a part with a context, and onDestory tears it down.
 */
package com.fenvelin.worker.module;

import android.content.Context;

public interface Module {
    void onInit(Context context);
    void onDestory();
}
