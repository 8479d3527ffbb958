/*
 * Holds a context and an empty receiver list sized for two; the class declares no methods.
 */
package com.fenvelin.old.util;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ReceiverManager {
    private final Context context;
    private List<BroadcastReceiver> receivers = new ArrayList<>(2);

    public ReceiverManager(Context context) {
        this.context = context;
    }
}
