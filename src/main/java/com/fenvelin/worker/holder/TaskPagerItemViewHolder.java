/*
 * Shows one task as a card with its name, description, due date and a day count relative to the
 * wedding date. The card has one button that reports the holder and its task to the
 * ActionListener. create sizes the card from the parent's width at creation time, so the parent
 * must already be measured. bind keeps the task so a later button tap can pass it along.
 */
package com.fenvelin.worker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.TaskInfo;

import fenvelin.app.base.BaseHolder;
import fenvelin.app.base.Holder;
import fenvelin.toolkit.ColorUtil;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;
import fenvelin.uikit.StateListDrawableBuilder;

import java.text.SimpleDateFormat;

public class TaskPagerItemViewHolder extends BaseHolder {

    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.text_days)
    TextView textDays;

    public TaskPagerItemViewHolder(View itemView) {
        super(itemView);

        // Both states share a grey stroke and 2 dp corners. Only the fill darkens while pressed.
        StateListDrawableBuilder builder = new StateListDrawableBuilder();
        builder.addPressedState(new RoundDrawable() {{
            setFillColor(ColorUtil.darken(0xffffffff));
            setRadius(DimenUtil.dp2px(2));
            setStroke(1 , 0xff828885);
        }});
        builder.addNormalState(new RoundDrawable() {{
            setFillColor(0xffffffff);
            setRadius(DimenUtil.dp2px(2));
            setStroke(1 , 0xff828885);
        }});
        button.setBackgroundDrawable(builder.build());


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is passed as is, so a tap before bind delivers null.
                if(actionListener != null) {
                    actionListener.onButtonClick(TaskPagerItemViewHolder.this , data);
                }
            }
        });
    }

    public static TaskPagerItemViewHolder create(ViewGroup parent) {
        // lrPadding holds the parent's full width. For example, a 1080 px parent at 3x density
        // gives a card 1080 - 2 * 30 = 1020 px wide, centered by the 30 px side margins.
        int lrPadding = parent.getWidth();
        int padding = DimenUtil.dp2pxInt(10);
        View view = inflate(R.layout.layout_task_pager_item , parent);
        // A height of -1 is MATCH_PARENT, so the card fills the parent's height.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(lrPadding - padding * 2 , -1);
        params.leftMargin = padding;
        params.rightMargin = padding;
        params.topMargin = DimenUtil.dp2pxInt(10);
        view.setLayoutParams(params);
        return new TaskPagerItemViewHolder(view);
    }

    TaskInfo data;

    public void bind(TaskInfo info) {
        data = info;
        // A new formatter is made on each bind. It formats the end date in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        textName.setText(info.getTaskName());
        textDesc.setText(info.getTaskDesc());
        textDate.setText(sdf.format(info.getEndDate()) + "前完成");
        // A positive distance counts days before the wedding, zero is the wedding day and a
        // negative value counts days after it, so -2 shows 2 days after.
        int space = info.getDistance();
        if(space > 0) {
            textDays.setText("距婚期" + space + "天");
        } else if(space == 0) {
            textDays.setText("婚礼当天");
        } else {
            textDays.setText("婚礼后" + (-space) + "天");
        }
    }

    public interface ActionListener {
        void onButtonClick(Holder holder , TaskInfo info);
    }

    ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

}
