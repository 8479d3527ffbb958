/*
 * Contract for view holders; BaseHolder gets getPosition from RecyclerView.ViewHolder.
 */
package fenvelin.app.base;

import android.content.Context;

public interface Holder {

    Context getContext();

    int getPosition();

}
