package com.fenvelin.worker.data.bean;

/**
 * The signed form values for one image upload to the OSS host.
 */
public class AliOSSToken {

    /**
     * There are no setters, so outside this package these values can only be read.
     */
    String access;

    String policy;

    String signature;

    String callback;

    public String getAccess() {
        return access;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getCallback() {
        return callback;
    }
}
