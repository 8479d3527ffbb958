package com.fenvelin.worker.data.result;

/**
 * The current server envelope {code, desc, data}; code "000000" means success.
 */
public class Result<T> {

    String code;

    String desc;

    T data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }

    /**
     * Only an exact "000000" counts as success; a null or any other code gives false.
     */
    public boolean success() {
        return "000000".equals(code);
    }
}
