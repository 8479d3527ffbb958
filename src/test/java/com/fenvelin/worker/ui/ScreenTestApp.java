package com.fenvelin.worker.ui;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenvelin.old.BaseApp;

/**
 * The Application of the screen tests of issue 9: the app's BaseApp (login state) with Fresco set
 * up for the avatars, as the app's own Application does.
 */
public class ScreenTestApp extends BaseApp {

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
