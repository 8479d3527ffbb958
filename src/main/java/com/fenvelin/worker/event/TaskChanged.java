/*
 * Carries the changed MyTask as a public final reference.
 */
package com.fenvelin.worker.event;

import com.fenvelin.worker.data.bean.MyTask;

public class TaskChanged {
   public final MyTask task;
    public TaskChanged(MyTask task){
        this.task = task;
    }
}
