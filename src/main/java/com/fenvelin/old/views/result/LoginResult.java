package com.fenvelin.old.views.result;

/**
 * Answer of user/v2/login.do: the state of the old envelope, the session token and the worker's id.
 */
public class LoginResult extends ViewResult {

    /**
     * Each field is null when the answer does not carry it.
     */
    public String token;

    public String workerId;
}
