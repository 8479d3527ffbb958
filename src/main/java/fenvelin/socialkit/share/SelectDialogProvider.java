/*
 * Shows a choice of share platforms and reports the chosen one to a listener that carries the
 * ShareData to share. Default builds a four-column grid of icon-and-label cells from the given
 * list and puts it in an AlertDialog titled with the share prompt. On a tap it passes the activity
 * and the tapped Plantform to the listener.
 */
package fenvelin.socialkit.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

public interface SelectDialogProvider {

    void onShowDialog(Activity activity, List<Plantform> plantforms, OnPlantformSelectListener listener);
    abstract class OnPlantformSelectListener {

        /**
         * Kept so that OnPlantformSelected can use this data once a platform is chosen.
         */
        protected final ShareData shareData;

        protected OnPlantformSelectListener(ShareData shareData) {
            this.shareData = shareData;
        }

        /**
         * Called when a plantform is selected in the dialog.
         * @param activity
         */
        public abstract void OnPlantformSelected(Activity activity, Plantform plantform);
    }

    class Default implements SelectDialogProvider {

        /**
         * Replaced on each onShowDialog call; the click handler reads it at tap time, so taps go
         * to the listener of the latest call on this instance.
         */
        OnPlantformSelectListener listener;

        @Override
        public void onShowDialog(final Activity activity, final List<Plantform> plantforms,OnPlantformSelectListener listener) {
            this.listener = listener;
            GridView gridview = new GridView(activity);
            gridview.setNumColumns(4);
            gridview.setGravity(Gravity.CENTER);
            // Converts 10dp to pixels for the grid's top and bottom padding, truncated to an int;
            // at a density of 2.0 that is 20 pixels.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
            gridview.setPadding(0, padding, 0, padding);
            gridview.setAdapter(new BaseAdapter() {

                List<Plantform> list = plantforms;

                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public Plantform getItem(int position) {
                    return list.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    Context context = parent.getContext();
                    TextView view;
                    // New cells get their fixed style once; recycled cells keep it and only get a
                    // new icon and text below.
                    if(convertView == null) {
                        view = new TextView(context);
                        view.setGravity(Gravity.CENTER);
                        view.setTextColor(0xff333333);
                        view.setTextSize(14.0f);
                        int dpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
                        view.setCompoundDrawablePadding(dpadding);
                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                        view.setPadding(padding, padding, padding, padding);
                        convertView = view;
                    } else {
                        view = (TextView)convertView;
                    }
                    // Icon and text are set on every call because a recycled cell still shows the
                    // platform it last held.
                    Plantform p = list.get(position);
                    view.setCompoundDrawables(null, makeDrawable(context.getResources(), p.resouce), null, null);
                    view.setText(p.text);
                    return convertView;
                }

                Drawable makeDrawable(Resources resources, int id) {
                    Drawable drawable = resources.getDrawable(id);
                    // setCompoundDrawables uses the drawable's bounds as given, so without these
                    // the icon would have zero size and not show.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }
            });
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's getItem returns the Plantform at that position, the same entry
                    // the cell shows.
                    Plantform p = (Plantform) parent.getAdapter().getItem(position);
                    SelectDialogProvider.Default.this.listener.OnPlantformSelected(activity, p);
                }
            });
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("分享到")
                    .setView(gridview)
                    .create();
            // Keeps the dialog reachable from the grid through its tag.
            gridview.setTag(dialog);
            dialog.show();
        }
    }
}
