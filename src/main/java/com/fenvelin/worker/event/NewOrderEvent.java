/*
 * Carries a new order's target id as a public final field.
 */
package com.fenvelin.worker.event;

public class NewOrderEvent {
   public final String targetId;
    public NewOrderEvent(String targetId){
        this.targetId = targetId;
    }
}
