package com.fenvelin.worker.schedule;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1.1.6 reads the Android version by loading android.os.Build$VERSION through the system
 * class loader, outside Robolectric's sandbox, where its static initializer fails with an Error
 * that RxJava does not catch. Under Robolectric the version is read inside the sandbox instead.
 * Used with {@code @Config(instrumentedPackages = "rx.internal.util", shadows = RxAndroidVersion.class)}.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class RxAndroidVersion {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
