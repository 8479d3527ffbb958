package com.fenvelin.old.networks.bean;

import com.fenvelin.worker.data.bean.Client;

/**
 * Answer of /v12/client: the client and all of its team tasks.
 */
public class ClientInfo {

    private Client client;
    /**
     * Holds every team task of the client, not a page of them.
     */
    private TeamTask[] tasks;

    public Client getClient() {
        return client;
    }

    public TeamTask[] getTasks() {
        return tasks;
    }
}
