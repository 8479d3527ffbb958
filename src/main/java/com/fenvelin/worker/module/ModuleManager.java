/*
 * Owns a list of modules, at most one per class, and forwards its own init and destroy calls to
 * each of them in insertion order.
 */
package com.fenvelin.worker.module;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ModuleManager implements Module {

    private Context context;
    private List<Module> modules = new ArrayList<Module>();
    private boolean inited = false;

    @Override
    public void onInit(Context context) {
        inited = true;
        this.context = context;
        for(Module module : modules) {
            module.onInit(context);
        }
    }

    @Override
    public void onDestory() {
        // Modules stay registered after destroy, so a later onInit initializes them again.
        inited = false;
        context = null;
        for(Module module : modules) {
            module.onDestory();
        }
    }

    /**
     * A module added after onInit is initialized at once with the stored context; one whose class
     * cannot be instantiated is logged and skipped.
     */
    public void addModule(Class<? extends Module> moduleClass) {
        for(Module module : modules) {
            if (module.getClass().equals(moduleClass))
                return;
        }
        try {
            Module module = moduleClass.newInstance();
            modules.add(module);
            if (inited) {
                module.onInit(context);
            }
            return;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
