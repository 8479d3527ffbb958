/*
 * Fills a task row whose deadline label changes icon, text and color with the task's delay count.
 * The done button confirms in a dialog before calling TaskAction.done, and the change-day button
 * calls TaskAction.editDate directly. The row tap sends the bound task under the extra key
 * "TeamTask". Every handler reads the task set by the latest bind.
 */
package com.fenvelin.worker.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.TaskAction;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.TeamTask;
import com.fenvelin.worker.ui.ClientActivity;

import fenvelin.app.base.BaseHolder;
import fenvelin.dialogkit.NorDialog;
import fenvelin.dialogkit.StyleDialog;
import fenvelin.toolkit.ColorUtil;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;
import fenvelin.uikit.StateListDrawableBuilder;
import fenvelin.viewkit.IconButton;

/**
 * A task row. Taps open ClientActivity with the task, and the two buttons hand work to the shared
 * TaskAction.
 */
public class TaskItemViewHolder extends BaseHolder {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.wed_date)
    TextView wedDate;
    @BindView(R.id.text_state)
    TextView textState;
    @BindView(R.id.task_done)
    Button taskDone;
    @BindView(R.id.task_last)
    IconButton taskLast;

    TeamTask data;

    /**
     * Passed in by the creator. This holder only forwards task ids and end dates to it.
     */
    final TaskAction taskAction;

    public TaskItemViewHolder(View view , TaskAction taskAction) {
        super(view);
        this.taskAction = taskAction;
        ButterKnife.bind(this , itemView);

        // Both states share the green stroke and 2 dp corners. Only the fill darkens while
        // pressed.
        StateListDrawableBuilder taskDoneDrawableBuilder = new StateListDrawableBuilder();
        taskDoneDrawableBuilder.addPressedState(new RoundDrawable() {{
            setFillColor(ColorUtil.darken(0xffffffff));
            setRadius(DimenUtil.dp2px(2));
            setStroke(1 , 0xff52be7f);
        }});
        taskDoneDrawableBuilder.addNormalState(new RoundDrawable() {{
            setFillColor(0xffffffff);
            setRadius(DimenUtil.dp2px(2));
            setStroke(1 , 0xff52be7f);
        }});
        taskDone.setBackgroundDrawable(taskDoneDrawableBuilder.build());

        // Same pattern as the done button, but with a grey stroke.
        StateListDrawableBuilder taskLastDrawableBuilder = new StateListDrawableBuilder();
        taskLastDrawableBuilder.addPressedState(new RoundDrawable() {{
            setFillColor(ColorUtil.darken(0xffffffff));
            setRadius(DimenUtil.dp2px(2));
            setStroke(1 , 0xff828885);
        }});
        taskLastDrawableBuilder.addNormalState(new RoundDrawable() {{
            setFillColor(0xffffffff);
            setStroke(1 , 0xff828885);
            setRadius(DimenUtil.dp2px(2));
        }});
        taskLast.setBackgroundDrawable(taskLastDrawableBuilder.build());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data != null) {
                    Context context = v.getContext();
                    Intent intent = new Intent();
                    // The receiving screen must read the task under this same key.
                    intent.putExtra("TeamTask" , data);
                    intent.setClass(context, ClientActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // These listener fields are initialized before the constructor body runs, so they are not
        // null here.
        taskDone.setOnClickListener(onDoneClick);
        taskLast.setOnClickListener(onChangeDayClick);
    }

    /**
     * Calls TaskAction with the bound task's id and end date without asking for confirmation.
     */
    final View.OnClickListener onChangeDayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            taskAction.editDate(data.getTaskId() , data.getEndDate());
        }
    };

    final View.OnClickListener onDoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // data is read again when the positive button is pressed, so the action uses whatever
            // task is bound at that moment.
            if(data != null) {
                NorDialog.Builder builder = new NorDialog.Builder(v.getContext());
                builder
                        .title("完成任务")
                        .content("确定已经完成任务吗？")
                        .positive("完成", new StyleDialog.OnClickListener() {
                    @Override
                    public void onClick(StyleDialog dialog, View v) {
                        dialog.dismiss();
                        taskAction.done(data.getTaskId());
                    }
                }).negative("取消");
                builder.build().show();
            }
        }
    };

    /**
     * The delay count picks the label. A positive count is overdue, shown in red with a warning
     * icon as that many days late. Zero means due today. A negative count means days left, so -3
     * shows 3 days remaining, in orange with a bell icon.
     */
    public void bind(TeamTask data){
        this.data = data;

        if(data.getDelays() > 0) {
            Drawable sigh = getResources().getDrawable(R.mipmap.ic_sigh_red);
            // Bounds must be set by hand because setCompoundDrawables, unlike its intrinsic-bounds
            // variant, draws with the drawable's current bounds.
            sigh.setBounds(0 , 0 , sigh.getIntrinsicWidth() , sigh.getIntrinsicHeight());
            textState.setCompoundDrawables(sigh , null , null , null);
            textState.setText("延期" + data.getDelays() + "天");
            textState.setTextColor(0xfffe495a);
        } else {
            Drawable bell = getResources().getDrawable(R.mipmap.ic_bell_yellow);
            bell.setBounds(0 , 0 , bell.getIntrinsicWidth() , bell.getIntrinsicHeight());
            textState.setCompoundDrawables(bell , null , null , null);
            if(data.getDelays() == 0) {
                textState.setText("今日截止");
            } else {
                textState.setText("剩余" + (-data.getDelays()) + "天");
            }
            textState.setTextColor(0xffff7e00);
        }
        textTitle.setText(data.getTaskName());
        textDesc.setText(data.getTaskDesc());
        // The avatar URL is a fixed image-host prefix joined with the stored path.
        avatar.setImageURI(Uri.parse("http://images.photohost.example/" + data.getAvatar()));
        nickName.setText(data.getContactName());
        wedDate.setText(data.getDisplayTime());
    }

}
