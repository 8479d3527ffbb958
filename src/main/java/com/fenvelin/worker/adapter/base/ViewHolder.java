package com.fenvelin.worker.adapter.base;

import android.util.SparseArray;
import android.view.View;

/**
 * Per-row cache of the views that BaseListAdapter's subclasses look up by id.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    /**
     * The first lookup of an id searches the row. Later lookups return the cached view. A null
     * result is searched again each time, since a cached null reads as absent.
     */
    public View obtainView(View convertView, int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
