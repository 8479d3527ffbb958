package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase NIM SDK's QueryDirectionEnum: page history towards older messages.
 */
public enum QueryDirectionEnum {
    /**
     * The SDK also has QUERY_NEW for paging towards newer messages.
     */
    QUERY_OLD
}
