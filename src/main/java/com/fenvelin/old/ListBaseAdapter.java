package com.fenvelin.old;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over an in-memory list; subclasses make the rows (getView).
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    private final List<T> list = new ArrayList<T>();

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside 0..getCount()-1 throws IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    /**
     * Neither add, addAll nor clear notifies; the caller must call notifyDataSetChanged.
     */
    public void add(T item) {
        list.add(item);
    }

    public void addAll(Collection<? extends T> items) {
        list.addAll(items);
    }

    public void clear() {
        list.clear();
    }

    /**
     * @return the adapter's own list (changes to it show after notifyDataSetChanged)
     */
    public List<T> getAll() {
        return list;
    }
}
