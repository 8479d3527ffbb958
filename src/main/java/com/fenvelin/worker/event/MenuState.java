/*
 * Lists the three states a menu can be in: opened, closed or sliding.
 */
package com.fenvelin.worker.event;

public enum MenuState {
    opened, closed,sliding;

}
