package com.fenvelin.worker.schedule;

import android.app.Activity;

import com.fenvelin.old.BaseApp;

/**
 * The application for the calendar tests: the app's BaseApp (the screens read the session
 * through BaseApp.getInstance()), with a plain activity as the main screen.
 */
public class ScheduleTestApp extends BaseApp {

    @Override
    public Class getMainActivity() {
        return Activity.class;
    }
}
