package com.fenvelin.worker.data.bean;

/**
 * One uploaded image as the upload host answers it: its id and its stored file name.
 */
public class Picture {

    String id;

    String fileName;

    /**
     * Getters only; no code shown here sets id or fileName.
     */
    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }
}
