/*
 * Runs the login and the first profile read in the same order the app does, against the stub
 * server. The AutoCallback's success handler adds the returned token to AppNetWorkInter's shared
 * parameters and then records the login. The info request is only made after waitFor sees that
 * login, so it already carries the token. The info comes from Server.getUserApi() through an
 * OldCallback, whose result wraps an Aggregate read with getData.
 */
package com.fenvelin.worker.data;

import com.fenvelin.old.OldScreens;
import com.fenvelin.old.beans.Aggregate;
import com.fenvelin.old.views.result.InfoResult;
import com.fenvelin.worker.data.api.TeamApi;
import com.fenvelin.worker.data.bean.LoginData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The login as LoginActivity makes it: TeamApi.login through an AutoCallback, the token added to
 * every later request, then the worker's info from the OPEN host through an OldCallback.
 */
public class LoginTest extends ServerTest {

    @Test
    public void loginThenInfo() throws Exception {
        final List<LoginData> logins = new ArrayList<LoginData>();
        new AutoCallback<LoginData>(null) {
            @Override
            public void success(LoginData data) {
                // This must come before logins.add: the waitFor below releases the test as soon as
                // the list is non-empty, and getInfo needs the token by then.
                AppNetWorkInter.getInstance().addParam("token", data.getToken());
                logins.add(data);
            }

            @Override
            public void faild(String errorCode, String errorMessage) {
                throw new AssertionError(errorCode + " " + errorMessage);
            }

            @Override
            public void error(Throwable e) {
                throw new AssertionError(e);
            }
        }.accept(Server.getService(TeamApi.class).login("13800000001", "123456"));
        OldScreens.waitFor("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !logins.isEmpty();
            }
        });
        LoginData login = logins.get(0);
        assertEquals("w1", login.getWorkerId());
        assertEquals("nim_w1", login.getNimAccountId());
        assertEquals("nimtoken_w1", login.getNimToken());
        // The token's value is not fixed here; the test only checks that the login returned one.
        assertNotNull(login.getToken());

        final List<Aggregate> infos = new ArrayList<Aggregate>();
        new OldCallback<InfoResult>() {
            @Override
            public void success(InfoResult result) {
                infos.add(result.getData());
            }

            @Override
            public void faild(String errorCode, String errorMessage) {
                throw new AssertionError(errorCode + " " + errorMessage);
            }

            @Override
            public void error(Throwable e) {
                throw new AssertionError(e);
            }
        }.accept(Server.getUserApi().getInfo());
        // The info answer also arrives asynchronously, so the test polls again before reading
        // infos.
        OldScreens.waitFor("the info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !infos.isEmpty();
            }
        });
        assertEquals("晓晓", infos.get(0).owner.nickName);
        assertEquals("策划师", infos.get(0).shopDetail.vocationName);
    }
}
