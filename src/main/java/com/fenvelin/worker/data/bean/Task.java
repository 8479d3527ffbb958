package com.fenvelin.worker.data.bean;

/**
 * One task of a client's task list (POST /v12/task/list); no caller reads a member of it.
 */
public class Task {
}
