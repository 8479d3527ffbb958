/*
 * Builds one cell per MenuType constant, in declaration order, for an adapter-backed view. Each
 * cell is a vertical stack with an icon on top and a title below it. The icon swaps to its
 * selected drawable while pressed. A tap on the cell or on its icon posts that cell's MenuType to
 * the default EventBus, so screens react by subscribing to MenuType events instead of through a
 * listener held by the adapter.
 */
package com.fenvelin.worker.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.StateListDrawableBuilder;

import org.greenrobot.eventbus.EventBus;

public class MenuAdapter extends BaseAdapter {

    /**
     * Filled once from values(), so position i maps to the i-th declared constant and the count
     * never changes.
     */
    MenuType[] allMenus = MenuType.values();

    @Override
    public int getCount() { return allMenus.length; }

    @Override
    public MenuType getItem(int position) {
        return allMenus[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if its tag is the very MenuType for this position. Enum
        // constants are singletons, so the identity check is enough. In every other case the whole
        // cell is rebuilt.
        if(convertView == null || convertView.getTag() != getItem(position)){
            Context context = parent.getContext();
            Resources res = context.getResources();

            LinearLayout rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setGravity(Gravity.CENTER);

            final MenuType item = getItem(position);

            ImageView iconView = new ImageView(context);
            TextView titleView = new TextView(context);
            titleView.setText(item.title);

            titleView.setTextColor(0xFF7A7B8D);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            titleView.setPadding(0, DimenUtil.dp2pxInt(8),0,0);

            StateListDrawableBuilder builder = new StateListDrawableBuilder();
            builder.addPressedState(res.getDrawable(item.iconSel));
            builder.addNormalState(res.getDrawable(item.icon));

            iconView.setImageDrawable(builder.build());
            // The icon has its own listener, so taps on it are consumed there and never reach the
            // cell's listener. Both listeners post the same item, so a tap anywhere in the cell
            // posts it once.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(item);
                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLayout.addView(iconView, lp);
            rootLayout.addView(titleView, lp);
            // Weight 1 lets a LinearLayout parent share its space equally among the cells.
            rootLayout.setLayoutParams( new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1) );
            // The tag is what the reuse check at the top of this method compares against.
            rootLayout.setTag(item);
            convertView = rootLayout;

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(item);
                }
            });
        }
        return convertView;
    }

}
