package com.fenvelin.old.activity;

/**
 * What a tab of MediaActivity does when the title bar's add button is pressed.
 */
public interface TitleAction {

    /**
     * Called when the add button is pressed; the tab decides what to add.
     */
    void add();
}
