/*
 * Checks how AutoCallback sorts server answers: a session-loss code becomes LogOut.SERVER on the
 * default EventBus, and any other error code reaches faild. Before each test the class registers
 * itself on the bus, and after each test it unregisters, so onEvent collects every LogOut posted
 * in between. callback() builds an AutoCallback whose three outcomes append text to failures.
 * Answers arrive asynchronously, so each test polls with waitForOne until the list it expects has
 * grown, and only then asserts. The cases are a real request carrying an expired token, canned
 * Result JSON fed through Observable.just, and a request for a client the server lacks.
 */
package com.fenvelin.worker.data;

import com.fenvelin.old.OldScreens;
import com.fenvelin.worker.data.api.ClientService;
import com.fenvelin.worker.data.api.TaskService;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.event.LogOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * AutoCallback as the screens use it: a lost session (each of its codes) becomes LogOut.SERVER on
 * the EventBus and never reaches faild; any other failure reaches faild with code and desc.
 */
public class AutoCallbackTest extends ServerTest {

    final List<Object> logouts = new ArrayList<Object>();
    /**
     * Each entry records one outcome other than a logout: "success", "code desc" or "error ...".
     * Tests that expect a logout require this list to stay empty.
     */
    final List<String> failures = new ArrayList<String>();

    @Subscribe
    public void onEvent(LogOut logOut) {
        logouts.add(logOut);
    }

    @Before
    public void start() throws Exception {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    <T> AutoCallback<T> callback() {
        // Success is also recorded in failures, because none of the requests these tests send
        // should succeed.
        return new AutoCallback<T>(null) {
            @Override
            public void success(T data) {
                failures.add("success");
            }

            @Override
            public void faild(String errorCode, String errorMessage) {
                failures.add(errorCode + " " + errorMessage);
            }

            @Override
            public void error(Throwable e) {
                failures.add("error " + e);
            }
        };
    }

    /**
     * Blocks through OldScreens.waitFor until list holds at least size entries. The size is
     * cumulative, so the loop in everySessionLossCodeLogsOut passes i + 1.
     */
    void waitForOne(final List<?> list, final int size) throws InterruptedException {
        OldScreens.waitFor(size + " answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= size;
            }
        });
    }

    @Test
    public void expiredSessionFromServerLogsOut() throws Exception {
        String token = server.login("13800000001");
        // After the token is expired on the server, the next request is answered with a
        // session-loss code instead of data.
        server.expire(token);
        AppNetWorkInter.getInstance().addParam("token", token);
        this.<ListData<com.fenvelin.worker.data.bean.TeamTask>>callback().accept(Server.getService(TaskService.class).getTaskList());
        waitForOne(logouts, 1);
        assertTrue(logouts.get(0) == LogOut.SERVER);
        assertTrue(failures.isEmpty());
    }

    @Test
    public void everySessionLossCodeLogsOut() throws Exception {
        // The codes are fed in turn, and logouts must grow by one per code. A code routed to faild
        // instead would leave logouts one short and add an entry to failures.
        String[] codes = {"100000", "003001", "003002", "003003", "000100", "100003"};
        for (int i = 0; i < codes.length; i++) {
            // Builds the Result as parsed JSON, so AutoCallback receives a code and desc without
            // any network call.
            Result<Void> result = new Gson().fromJson("{\"code\":\"" + codes[i] + "\",\"desc\":\"x\"}",
                    new TypeToken<Result<Void>>() {
                    }.getType());
            this.<Void>callback().accept(Observable.just(result));
            waitForOne(logouts, i + 1);
        }
        assertEquals(codes.length, logouts.size());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void otherCodesReachFaild() throws Exception {
        AppNetWorkInter.getInstance().addParam("token", server.login("13800000001"));
        // The stub server has no client c9, so setAlias gets an ordinary error code back, which
        // must reach faild and must not log out.
        this.<Void>callback().accept(Server.getService(ClientService.class).setAlias("c9", "新名字"));
        waitForOne(failures, 1);
        assertEquals("004000 数据不存在", failures.get(0));
        assertTrue(logouts.isEmpty());
    }
}
