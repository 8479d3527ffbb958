/*
 * ResultCallback whose logout response is fixed: a session-ending result code posts LogOut.SERVER
 * on the default EventBus for other components to handle.
 */
package com.fenvelin.worker.data;

import android.content.Context;

import com.fenvelin.worker.event.LogOut;

import org.greenrobot.eventbus.EventBus;

public abstract class AutoCallback<T> extends ResultCallback<T>{

    final Context context;

    protected AutoCallback(Context context){
        this.context = context;
    }

    @Override
    public final void logout() {
        EventBus.getDefault().post(LogOut.SERVER);
    }

}
