/*
 * Wraps one SDK status code in a public mutable field for posting as an event.
 */
package com.fenvelin.worker.event;

import com.netease.nimlib.sdk.StatusCode;

public class NimOnlineState {
    public StatusCode statusCode;
}
