/*
 * Models logout reasons as three shared instances (manual, sent by the server, timeout). Each
 * instance carries an int type code that only classes in this package can read.
 */
package com.fenvelin.worker.event;

public class LogOut {
    static final int TYPE_MANUAL = 0;
    static final int TYPE_SERVER = 1;
    static final int TYPE_TIMEOUT = 2;

    final int type;

    public LogOut(int type) {
        this.type = type;
    }


    public static final LogOut MANUAL = new LogOut(TYPE_MANUAL);//手动

    public static final LogOut SERVER = new LogOut(TYPE_SERVER);//服务端发送

    public static final LogOut TIMEOUT = new LogOut(TYPE_TIMEOUT);//超时

}
