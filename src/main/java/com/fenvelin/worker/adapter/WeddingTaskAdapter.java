/*
 * Binds MyTask items into rows of wedding_task_item_layout, each with a title and a due-date line.
 * Child views are looked up through the ViewHolder given by BaseListAdapter.
 */
package com.fenvelin.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelin.worker.R;
import com.fenvelin.worker.adapter.base.BaseListAdapter;
import com.fenvelin.worker.adapter.base.ViewHolder;
import com.fenvelin.worker.data.bean.MyTask;
import com.fenvelin.worker.util.DateUtil;

public class WeddingTaskAdapter extends BaseListAdapter<MyTask> {
    /**
     * When true, the title is prefixed with the executor role name and a dash. The one-argument
     * constructor keeps it true.
     */
    boolean showTaskRole = true;

    public WeddingTaskAdapter(Context mContext) {
        super(mContext);
    }

    public WeddingTaskAdapter(Context mContext, boolean showTaskRole) {
        super(mContext);
        this.showTaskRole = showTaskRole;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.wedding_task_item_layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // 获取数据
        MyTask myTask = getItem(position);

        // 初始化组件
        TextView titleTv = (TextView) holder.obtainView(convertView, R.id.tv_title);
        TextView dateTv = (TextView) holder.obtainView(convertView, R.id.tv_date);
        RelativeLayout layout = (RelativeLayout) holder.obtainView(convertView, R.id.parent_layout);

        // A null item skips binding, so neither text is set.
        if (myTask != null) {
            if (showTaskRole)
                titleTv.setText(myTask.getExcutorRoleName() + "-" + myTask.getName());
            else
                titleTv.setText(myTask.getName());
            // The end time is formatted by DateUtil.getDay2 and followed by a fixed completion
            // suffix.
            String date = DateUtil.getDay2(myTask.getEtime());
            dateTv.setText(date + "前完成");
        }

        return convertView;
    }
}
