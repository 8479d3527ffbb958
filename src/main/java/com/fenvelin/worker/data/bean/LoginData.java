package com.fenvelin.worker.data.bean;

/**
 * What the login returns: the session token, the ids of the worker and the user, and the NIM
 * (IM) account and token. Also posted on the EventBus to start the IM login.
 */
public class LoginData {

    /**
     * Every field starts null and keeps whatever a setter last stored. Nothing here checks or
     * defaults a value, so a missing field of the login answer stays null.
     */
    String token;

    String workerId;

    String userId;

    String nimAccountId;

    String nimToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNimAccountId() {
        return nimAccountId;
    }

    public void setNimAccountId(String nimAccountId) {
        this.nimAccountId = nimAccountId;
    }

    public String getNimToken() {
        return nimToken;
    }

    public void setNimToken(String nimToken) {
        this.nimToken = nimToken;
    }
}
