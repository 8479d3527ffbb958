/*
 * Serializable holder with one public string field and no methods.
 */
package com.fenvelin.worker.data.bean;

import java.io.Serializable;

public class TaskComplete implements Serializable {

    public String test;

}
