/*
 * Keeps a single message counter in memory and writes every change to the preference key messages.
 */
package com.fenvelin.worker.module;

import fenvelin.toolkit.AppPreference;

@Deprecated
public class MessageHelper {

    static MessageHelper INSTANCE = new MessageHelper();

    AppPreference appPreference;

    int count = 0;

    /**
     * Must run before add or clear, since both write through the preference stored here.
     */
    public void load(AppPreference appPreference) {
        this.appPreference = appPreference;
        count = appPreference.getInt("messages", 0);
    }

    public void add() {
        count ++;
        appPreference.save("messages", count);
    }

    public void clear() {
        count = 0;
        appPreference.save("messages", count);
    }

    public int getCount() {
        return count;
    }

    public static MessageHelper getInstance() {
        return INSTANCE;
    }
}
