package com.fenvelin.old;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row's views. It puts itself in the row's tag, so list adapters get it back from a
 * recycled row with getTag().
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(View layout) {
        super(layout);
        // Set in the constructor, so every row made with a holder hands it back on recycling.
        layout.setTag(this);
    }

    /**
     * Shows the data in the row; subclasses set their views and return super.bindData(data).
     */
    public BaseHolder<T> bindData(T data) {
        // Returns this, so the call can be chained.
        return this;
    }
}
