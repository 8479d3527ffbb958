package com.fenvelin.worker.data;

/**
 * Entity of table USER; no caller reads a column of it, so it holds only its key.
 */
public class User {

    /**
     * The only column. Null until inserted, then set from the row id.
     */
    private Long id;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
