/*
 * RecyclerView view holder that binds ButterKnife fields against the item view and exposes its
 * context and resources. parent is the item view itself, not the RecyclerView.
 */
package fenvelin.app.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public class BaseHolder extends RecyclerView.ViewHolder implements Holder {

    public BaseHolder(View itemView) {
        super(itemView);
        parent = itemView;
        ButterKnife.bind(this, itemView);
    }

    protected BaseHolder self = this;

    public BaseHolder(ViewGroup parent, int layout) {
        this(inflate(layout, parent));
    }

    View parent;

    public View getParent() {
        return parent;
    }

    public Resources getResources() {
        return parent.getResources();
    }

    public int getColorRes(int res) {
        return getResources().getColor(res);
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }

    public static View inflate(int layout, ViewGroup parent) {
        // Inflates with attachToRoot false, since RecyclerView attaches the item view itself; the
        // ViewGroup only supplies layout params and context.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
