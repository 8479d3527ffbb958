/*
 * Plain holder for a tag's id, name and vocationId.
 */
package com.fenvelin.old.beans;

/**
 * 标签类
 */
public class Tag {

    public String id;
    public String name;
    public String vocationId;
}
