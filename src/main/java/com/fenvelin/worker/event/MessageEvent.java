/*
 * Message events carry an optional id and an int type. TYPE_MORE and TYPE_MSG are the named types,
 * though any int is accepted. Every constructor is private, so only the nested subclasses can
 * create events. Each subclass either takes the id and type directly or copies them from an
 * existing event. MessageGetEvent can flag that it came from the server. MessageGotEvent adds a
 * fixed number and a push flag. MessageClearEvent only copies another event's id and type.
 */
package com.fenvelin.worker.event;

public abstract class MessageEvent {
    public static final int TYPE_MORE = 10;
    public static final int TYPE_MSG = 11;

    private String evtId;

    private final int type;

    /**
     * Leaves the id null; only the type is set.
     */
    private MessageEvent(int type){
        this(null,type);
    }

    private MessageEvent(String id,int type){
        this.evtId = id;
        this.type = type;
    }

    /**
     * Copies id and type from another event; a null evt throws NullPointerException when its
     * fields are read.
     */
    private MessageEvent(MessageEvent evt){
        this(evt.evtId,evt.type);
    }

    public int getType(){
        return type;
    }

    public String getEvtId() {
        return evtId;
    }

    public static class MessageClearEvent extends MessageEvent{

        public MessageClearEvent(MessageEvent evt){
            super(evt);
        }

    }

    /**
     * 更新启动事件
     */
    public static class MessageGetEvent extends MessageEvent{

        /**
         * Starts false and changes only through setFromServer, so receivers see false unless the
         * sender set it.
         */
        boolean fromServer = false;

        public MessageGetEvent(int type) {
            super(type);
        }

        public MessageGetEvent(MessageEvent evt) {
            super(evt);
        }

        public MessageGetEvent(String id,int type){
            super(id,type);
        }

        public boolean isFromServer(){
            return fromServer;
        }

        public void setFromServer(boolean serv){
            this.fromServer = serv;
        }

    }

    /**
     * 跟新完毕事件
     */
    public static class MessageGotEvent extends MessageEvent{

        /**
         * Starts false; unlike number it is mutable after construction.
         */
        boolean fromPush = false;

        private final int number;
        public MessageGotEvent(int type,int number) {
            super(type);
            this.number = number;
        }
        public MessageGotEvent(MessageEvent evt,int number) {
            super(evt);
            this.number = number;
        }

        public boolean isFromPush() {
            return fromPush;
        }

        public void setFromPush(boolean fromPush) {
            this.fromPush = fromPush;
        }

        public int getNumber() {
            return number;
        }
    }



}
