package com.fenvelin.worker;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the current screens. A screen that has @Subscribe methods is registered with the
 * EventBus from onCreate to onDestroy (EventBus 3 throws for a class without them).
 */
public abstract class SuperActivity extends fenvelin.app.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks the runtime class so that @Subscribe methods declared in subclasses count.
        if (hasSubscriber(getClass())) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only a screen that was registered, and does so before the base class tears
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Whether the class or one of its app superclasses declares a @Subscribe method (EventBus
     * looks at the same classes: it skips java.* and android.*).
     */
    static boolean hasSubscriber(Class<?> cls) {
        // Walks up from the concrete class and stops at the first framework class, whose methods
        // EventBus does not scan either.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
