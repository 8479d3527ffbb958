/*
 * Loads one client through ClienInfoStore.fromServer against the stub server and checks the parsed
 * ClientInfo: the client summary, its team members, and its tasks split into unfinished and
 * completed. The stub login's token is added to every request's parameters and is also passed to
 * fromServer. Arrivals collects the answer and turns any failure into an AssertionError, and the
 * test polls until something has arrived.
 */
package com.fenvelin.worker.data;

import com.fenvelin.old.OldScreens;
import com.fenvelin.worker.data.bean.ClientInfo;
import com.fenvelin.worker.data.store.ClienInfoStore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * One client as ClientFragment loads it: ClienInfoStore.fromServer with the client's id.
 */
public class ClienInfoStoreTest extends ServerTest {

    final List<ClientInfo> arrived = new ArrayList<ClientInfo>();
    final Accepter<ClientInfo> accepter = new Arrivals<ClientInfo>(arrived);

    @Test
    public void loadsOneClient() throws Exception {
        String token = server.login("13800000001");
        AppNetWorkInter.getInstance().addParam("token", token);
        // For the stub server's client c1 the totals add up: three tasks in all, two unfinished
        // plus one completed.
        Stores.getStore(ClienInfoStore.class).fromServer(accepter, token, "c1");
        OldScreens.waitFor("the client's info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !arrived.isEmpty();
            }
        });
        ClientInfo info = arrived.get(0);
        assertEquals("王磊&李娜", info.getClient().getNickName());
        assertEquals(3, info.getClient().getTaskTotal());
        assertEquals(2, info.getMember().size());
        assertEquals("陈默", info.getMember().get(0).getName());
        assertEquals("摄影师", info.getMember().get(0).getVocation());
        assertEquals(2, info.getUnfinishes().size());
        assertEquals(1, info.getCompletes().size());
        assertEquals("签订合同", info.getCompletes().get(0).getTaskName());
    }
}
