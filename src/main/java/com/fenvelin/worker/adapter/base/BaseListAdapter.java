/*
 * Adapts a list of T to a ListView. A row is inflated only when the ListView has none to recycle,
 * and each row keeps a ViewHolder in its tag. The subclass's four-argument getView then gets the
 * row together with its cached view lookups.
 */
package com.fenvelin.worker.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of T. Each row is inflated from itemLayoutRes() once and keeps a
 * ViewHolder in its tag; subclasses fill the row in getView(position, convertView, parent, holder).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;

    private List<T> list = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.mContext = context;
    }

    public abstract int itemLayoutRes();

    public abstract View getView(int position, View convertView, ViewGroup parent, ViewHolder holder);

    public void setList(List<T> list) {
        // Keeps the caller's list itself rather than a copy; a null list makes getCount return 0.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with attachToRoot false takes the parent's layout params but leaves adding
            // the row to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(itemLayoutRes(), parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getView(position, convertView, parent, holder);
    }
}
