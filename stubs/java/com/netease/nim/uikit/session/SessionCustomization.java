package com.netease.nim.uikit.session;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * Stand-in for NetEase NIM UIKit's SessionCustomization: an app's additions to the kit's chat screens; the base
 * handles no activity result.
 */
public class SessionCustomization implements Serializable {

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
