package com.fenvelin.old.views.result;

import java.util.List;

/**
 * A result whose list comes in "rows".
 */
public class ListViewResult<T> extends ViewResult {

    /**
     * Null unless the reply filled it; callers should check.
     */
    List<T> rows;

    public List<T> getRows() {
        return rows;
    }
}
