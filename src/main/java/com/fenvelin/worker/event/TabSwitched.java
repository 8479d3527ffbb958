/*
 * Carries the id of the tab switched to, fixed at construction.
 */
package com.fenvelin.worker.event;

public class TabSwitched {
    private final int tabId;

    public TabSwitched(int tabId) {
        this.tabId = tabId;
    }

    public int getTabId() {
        return tabId;
    }
}
