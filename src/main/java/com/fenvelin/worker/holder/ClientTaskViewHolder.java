/*
 * Renders one task of a client in a RecyclerView card and routes the card's two buttons to a
 * TaskAction. The constructor binds views, builds rounded backgrounds for the card and buttons,
 * and installs click handlers that read taskId and describer, which bind refreshes for each item.
 * bind turns the TaskInfo's status, alert, delays and distance into label text, colours and an
 * icon, and shows the buttons only for unfinished tasks. Both the done button and the dialog
 * listener ask for confirmation before TaskAction.done is called.
 */
package com.fenvelin.worker.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.TaskAction;
import com.fenvelin.worker.R;
import com.fenvelin.worker.adapter.ClientTasksAdapter;
import com.fenvelin.worker.data.bean.Client;
import com.fenvelin.worker.data.bean.TaskInfo;
import com.fenvelin.worker.dialog.TaskActionDialog;

import fenvelin.dialogkit.NorDialog;
import fenvelin.dialogkit.StyleDialog;
import fenvelin.toolkit.ColorUtil;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;
import fenvelin.uikit.StateListDrawableBuilder;

import java.text.SimpleDateFormat;

public class ClientTaskViewHolder extends RecyclerView.ViewHolder {
    /**
     * bind must run before either button is clicked, since the edit handlers read the end date
     * from this describer.
     */
    ClientTasksAdapter.TaskItemDescriber describer;
    @BindView(R.id.text_count_down)
    TextView textCountDown;
    @BindView(R.id.image_ico)
    ImageView imageIco;
    @BindView(R.id.text_last)
    TextView textLast;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.button_edit)
    public Button buttonEdit;
    @BindView(R.id.button_done)
    Button buttonDone;
    @BindView(R.id.layout_buttons)
    LinearLayout layoutButtons;
    private Client client;
    /**
     * Copied from the bound TaskInfo in bind and passed to every TaskAction call.
     */
    String taskId;
    final TaskAction taskAction;

    /**
     * One SimpleDateFormat per thread, because that class is not thread-safe, used to format end
     * dates as year-month-day.
     */
    ThreadLocal<SimpleDateFormat> sdf = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    public ClientTaskViewHolder(View itemView, Client client, TaskAction taskAction) {
        super(itemView);

        this.client = client;
        this.taskAction = taskAction;
        // Binding must come before the blocks below, since they style buttonEdit and buttonDone.
        ButterKnife.bind(this, itemView);
        {
            RoundDrawable drawable = new RoundDrawable();
            drawable.setFillColor(Color.WHITE);
            drawable.setRadius(DimenUtil.dp2px(3.0F));

            itemView.setBackgroundDrawable(drawable);
        }

        {
            // Each button gets a state list in which pressed shows a darkened white fill and
            // normal shows plain white, both with the same thin border; edit and done differ only
            // in border colour.
            StateListDrawableBuilder builder = new StateListDrawableBuilder();
            {
                RoundDrawable drawable = new RoundDrawable();
                drawable.setFillColor(ColorUtil.darken(Color.WHITE));
                drawable.setRadius(DimenUtil.dp2px(2.0F));
                drawable.setStroke(1.0F, 0xFF828885);
                builder.addPressedState(drawable);
            }
            {
                RoundDrawable drawable = new RoundDrawable();
                drawable.setFillColor(Color.WHITE);
                drawable.setRadius(DimenUtil.dp2px(2.0F));
                drawable.setStroke(1.0F, 0xFF828885);
                builder.addNormalState(drawable);
            }
            buttonEdit.setBackgroundDrawable(builder.build());
        }
        {
            StateListDrawableBuilder builder = new StateListDrawableBuilder();
            {
                RoundDrawable drawable = new RoundDrawable();
                drawable.setFillColor(ColorUtil.darken(Color.WHITE));
                drawable.setRadius(DimenUtil.dp2px(2.0F));
                drawable.setStroke(1.0F, 0xFF52BE7F);
                builder.addPressedState(drawable);
            }
            {
                RoundDrawable drawable = new RoundDrawable();
                drawable.setFillColor(Color.WHITE);
                drawable.setRadius(DimenUtil.dp2px(2.0F));
                drawable.setStroke(1.0F, 0xFF52BE7F);
                builder.addNormalState(drawable);
            }
            buttonDone.setBackgroundDrawable(builder.build());
        }

        buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskAction.editDate(taskId, describer.getData().getEndDate());
            }
        });
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTaskDoneDialog();
            }
        });

    }

    public void bind(ClientTasksAdapter.TaskItemDescriber describer) {

        this.describer = describer;
        TaskInfo data = describer.getData();
        taskId = data.getTaskId();
        textTitle.setText(data.getTaskName());
        textDesc.setText(data.getTaskDesc());

        // Positive distance counts days before the wedding and negative days after: 5 shows 距婚期5天,
        // -2 shows 婚礼后2天, and 0 shows the wedding-day label.
        int distance = data.getDistance();
        String dateString = distance == 0 ? "婚礼当天" : (distance > 0 ? "距婚期" + distance + "天" : ("婚礼后" + (-distance) + "天"));
        textLast.setText(dateString);
        // Any status other than the exact string UNFINISHED, including null, takes the greyed
        // finished branch below.
        if ("UNFINISHED".equals(data.getStatus())) {
            String alert = data.getAlert();
            int delays = data.getDelays();
            // A delays value of 0 selects the remind style whatever the alert is and shows the
            // due-today text; otherwise delays is shown negated, so -3 gives 剩余3天.
            if ("TASK_REMIND".equals(alert) || 0 == delays) {
                imageIco.setVisibility(View.VISIBLE);
                imageIco.setImageResource(R.mipmap.ic_bell);
                RoundDrawable drawable = new RoundDrawable();
                drawable.setFillColor(0xFFFF7E00);
                drawable.setRadius(DimenUtil.dp2px(2.0F));
                imageIco.setBackgroundDrawable(drawable);
                textCountDown.setText(delays == 0 ? "今天截止" : "剩余" + (-delays) + "天");
                textCountDown.setTextColor(0xFFFF7E00);
            } else if ("TASK_DELAY".equals(alert)) {
                imageIco.setVisibility(View.VISIBLE);
                imageIco.setImageResource(R.mipmap.ic_sigh);
                RoundDrawable drawable = new RoundDrawable();
                drawable.setFillColor(0xFFEF495A);
                drawable.setRadius(DimenUtil.dp2px(2.0F));
                imageIco.setBackgroundDrawable(drawable);
                textCountDown.setText("延期" + delays + "天");
                textCountDown.setTextColor(0xFFEF495A);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                imageIco.setVisibility(View.INVISIBLE);
                textCountDown.setTextColor(0xFF000000);
                String date = sdf.get().format(data.getEndDate());
                textCountDown.setText(date + "前完成");
            }
            // Colours are reset in this branch because a recycled holder may still carry the
            // greyed colours of a finished task.
            textTitle.setTextColor(0xFF000000);
            textDesc.setTextColor(0xFF9B9B9B);
            layoutButtons.setVisibility(View.VISIBLE);

        } else {
            imageIco.setVisibility(View.INVISIBLE);
            textTitle.setTextColor(0xFFC8C8C8);
            textDesc.setTextColor(0xFFC8C8C8);
            textCountDown.setTextColor(0xFFC8C8C8);
            // Finished tasks hide the buttons, leaving only the end date.
            layoutButtons.setVisibility(View.GONE);
            String date = sdf.get().format(data.getEndDate());
            textCountDown.setText(date + "前完成");
        }

    }

    /**
     * Handlers for a TaskActionDialog: each dismisses the dialog first, then runs the same action
     * as the matching card button.
     */
    final TaskActionDialog.OnItemClickListener onItemClickListener = new TaskActionDialog.OnItemClickListener() {
        @Override
        public void onDoneTask(TaskActionDialog dialog) {
            dialog.dismiss();
            showTaskDoneDialog();
        }

        @Override
        public void onEditDate(TaskActionDialog dialog) {
            dialog.dismiss();
            taskAction.editDate(taskId, describer.getData().getEndDate());
        }
    };

    /**
     * Asks for confirmation before completing the task. taskId is read when the positive button is
     * pressed, so it names the item bound to this holder at that moment.
     */
    private void showTaskDoneDialog() {
        NorDialog.Builder builder = new NorDialog.Builder(itemView.getContext());
        builder.title("完成任务").content("确定已经完成任务吗？")
                .positive("完成", new StyleDialog.OnClickListener() {
                    @Override
                    public void onClick(StyleDialog dialog, View v) {
                        dialog.dismiss();
                        taskAction.done(taskId);
                    }
                }).negative("取消");
        builder.build().show();
    }
}
