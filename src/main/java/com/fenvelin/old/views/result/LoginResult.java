package com.fenvelin.old.views.result;

/**
 * Reply of the old user/v2/login.do: the state envelope plus the session token.
 */
public class LoginResult extends ViewResult {
    public String token;
}
