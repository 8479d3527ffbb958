package stubserver;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 asks rx.internal.util.PlatformDependent for the Android version by loading
 * android.os.Build$VERSION through the system class loader. Under Robolectric that is the plain
 * android-all jar outside the sandbox, whose Build cannot initialise (SystemProperties.native_get),
 * so every Rx operator that needs it (observeOn, Schedulers) fails. This shadow answers the
 * sandbox's own SDK_INT instead. Registered for all tests in src/test/resources/robolectric.properties.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        // RxJava itself reads the system class loader's Build.
        return Build.VERSION.SDK_INT;
    }
}
