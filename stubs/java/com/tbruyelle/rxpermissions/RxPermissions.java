/*
 * Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions.RxPermissions), not served by Maven
 * Central; only the members that the app calls. The app targets SDK 25 and asks for permissions
 * that its manifest declares: the request is granted.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;

import rx.Observable;

public class RxPermissions {

    private static RxPermissions instance;

    public static RxPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new RxPermissions();
        }
        return instance;
    }

    /**
     * Emits one value: whether all the given permissions are granted (always true here).
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.just(Boolean.TRUE);
    }
}
