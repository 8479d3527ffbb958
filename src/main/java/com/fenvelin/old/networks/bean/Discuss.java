/*
 * Holds one discussion message: the writer's role id, nickname and avatar, the time, the text and
 * nine separate picture fields. The class has no setters and no constructor taking values, so its
 * fields are only ever read through the getters.
 */
package com.fenvelin.old.networks.bean;

import java.util.Date;

/**
 * One message of a task's discussion (/v12/discuss/records): who wrote it (roleId is the
 * writer's worker id), when, its text and up to nine picture keys.
 */
public class Discuss {

    private String roleId;
    /**
     * A Date object, unlike the epoch-millisecond longs used by the other beans.
     */
    private Date ctime;
    private String nickName;
    private String text;
    private String avatar;
    /**
     * The nine picture slots are independent fields with no count beside them; a reader must check
     * each slot for null.
     */
    private String pic1Url;
    private String pic2Url;
    private String pic3Url;
    private String pic4Url;
    private String pic5Url;
    private String pic6Url;
    private String pic7Url;
    private String pic8Url;
    private String pic9Url;

    public String getRoleId() {
        return roleId;
    }

    public Date getCtime() {
        return ctime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getText() {
        return text;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPic1Url() {
        return pic1Url;
    }

    public String getPic2Url() {
        return pic2Url;
    }

    public String getPic3Url() {
        return pic3Url;
    }

    public String getPic4Url() {
        return pic4Url;
    }

    public String getPic5Url() {
        return pic5Url;
    }

    public String getPic6Url() {
        return pic6Url;
    }

    public String getPic7Url() {
        return pic7Url;
    }

    public String getPic8Url() {
        return pic8Url;
    }

    public String getPic9Url() {
        return pic9Url;
    }
}
