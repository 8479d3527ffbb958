package com.fenvelin.old.views.result;

/**
 * Answer of user/v2/login.do: the state of the old envelope and the session token.
 */
public class LoginResult extends ViewResult {

    public String token;
}
