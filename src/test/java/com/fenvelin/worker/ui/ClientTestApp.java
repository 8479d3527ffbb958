package com.fenvelin.worker.ui;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenvelin.old.BaseApp;

/**
 * The Application for the client and wedding screen tests: the app's BaseApp (login state) with
 * Fresco set up for the avatars, as the app's own Application does.
 */
public class ClientTestApp extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }

    @Override
    public Class getMainActivity() {
        return null;
    }
}
