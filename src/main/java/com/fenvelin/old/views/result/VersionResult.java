package com.fenvelin.old.views.result;

import java.util.List;

/**
 * Answer of app/android/newest/get.do: the newest app's version code, where to download it and
 * what changed in it.
 */
public class VersionResult extends ViewResult {

    private int versionCode;
    private String url;
    /**
     * One line of text per change; may be null.
     */
    private List<String> updates;

    public int getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getUpdates() {
        return updates;
    }
}
