/*
 * Carries the id of a message that was read, fixed at construction.
 */
package com.fenvelin.worker.event;

public class MessageReadEvent {

   final String id;

   public MessageReadEvent(String id){
       this.id = id;
   }

    public String getId() {
        return id;
    }
}
