/*
 * Shows one calendar day's schedule entry in a RecyclerView row and reports taps on the row. bind
 * copies a ScheduleDescripter's date, icon, title, note and alert into the views and keeps its
 * schedule. The click listener installed in the constructor then hands that schedule to whichever
 * OnItemClickListener was set.
 */
package com.fenvelin.worker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.ScheduleDescripter;
import com.fenvelin.worker.data.bean.Schedule;

public class CalendarDayHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_daytime)
    TextView textDaytime;
    @BindView(R.id.img_symbol)
    ImageView imgSymbol;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_mark)
    TextView textMark;
    @BindView(R.id.text_alarm)
    TextView textAlarm;

    /**
     * Replaced on every bind and read by the click handler only at click time, so a recycled row
     * reports the item bound last.
     */
    public Schedule schedule;

    public CalendarDayHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);


        // Note and alarm start hidden, and bind shows each only when its text is non-null.
        textMark.setVisibility(View.GONE);
        textAlarm.setVisibility(View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setOnItemClickListener is called, taps on the row do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(schedule);
                }
            }
        });
    }

    public void bind(ScheduleDescripter item) {
        schedule = item.schedule;
        textDaytime.setText(item.date);
        imgSymbol.setImageResource(item.imgId);
        textTitle.setText(item.title);
        if (item.plan == null) {
            textMark.setVisibility(View.GONE);
            textMark.setText("添加备注");
        } else {
            textMark.setText(item.plan);
            textMark.setVisibility(View.VISIBLE);
        }

        // A null attention hides the alarm line, so a reused row never keeps the previous item's
        // alert visible.
        if (item.attention == null) {
            textAlarm.setVisibility(View.GONE);
        } else {
            textAlarm.setText(item.attention);
            textAlarm.setVisibility(View.VISIBLE);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(Schedule item);
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
