package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK's Team: a group chat; getExtServer is the JSON that the app's backend attached.
 */
public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    String getExtServer();
}
