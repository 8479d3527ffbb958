/*
 * Plain data holder for one video's fields, with no behaviour.
 */
package com.fenvelin.old.beans;

public class Video {

    public int touch;
    public String mediaCoverUrl;
    public String memo;
    public String name;
    public long ctime;
    public String mediaKey;
    public String id;
}
