package com.fenvelin.old.views.result;

/**
 * The answer of user/headicon/set.do: the new avatar's path.
 */
public class WorkerIconResult extends ViewResult {

    private String path;

    /**
     * Built from a message alone, so path stays null.
     */
    public WorkerIconResult(String msg) {
        super(msg);
    }

    public String getPath() {
        return path;
    }
}
