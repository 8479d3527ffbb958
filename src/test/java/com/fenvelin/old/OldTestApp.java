package com.fenvelin.old;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The Application for the screen tests: the app's BaseApp (login state, worker info) with Fresco
 * set up for the SimpleDraweeViews and avatars, as the app's own Application does.
 */
public class OldTestApp extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // After BaseApp's setup, and before any activity inflates a SimpleDraweeView.
        Fresco.initialize(this);
    }

    @Override
    public Class getMainActivity() {
        // No main activity in the tests.
        return null;
    }
}
