/*
 * Turns an existing view from the caller's layout into an overlay that shows one task. show binds
 * the task into a TaskItemViewHolder found under that view and fades the view in, and a tap on the
 * view hides it. Since the constructor is private, initWithView is the way to create one. setup
 * wires the holder, a top shadow gradient and the tap handler once, and show may then be called
 * repeatedly with different tasks.
 */
package com.fenvelin.worker.dialog;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvelin.worker.TaskAction;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.TeamTask;
import com.fenvelin.worker.holder.TaskItemViewHolder;

public class TaskAttentionDialog
{
    final View view;
    TaskItemViewHolder holder;
    final TaskAction action;

    public static interface OnCancelListener
    {
        public void onCancel(View view);
    }

    OnCancelListener onCancelListener;

    private TaskAttentionDialog(View view, TaskAction action)
    {
        this.view = view;
        this.action = action;
        setup(view);
    }

    private void setup(View dialog)
    {
        // The holder wraps the child with id attentions and is given the same TaskAction object
        // this class was created with.
        holder = new TaskItemViewHolder(dialog.findViewById(R.id.attentions), action);

        // A vertical gradient that runs from translucent black at the top to fully transparent at
        // the bottom.
        GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x33000000, 0});
        View shadow = dialog.findViewById(R.id.shadow);
        shadow.setBackgroundDrawable(shadowDrawable);

        view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        hide();
                    }
                });
    }

    public static TaskAttentionDialog initWithView(View view, TaskAction action)
    {
        return new TaskAttentionDialog(view, action);
    }

    public void show(TeamTask task)
    {
        holder.bind(task);
        // The platform fade-in animation, shortened to 200 ms.
        Animation animationIn = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
        animationIn.setDuration(200);
        view.startAnimation(animationIn);
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation)
            {
            }

            public void onAnimationEnd(Animation animation)
            {
                // The listener removes itself before setting visibility, so the loaded animation
                // drops its reference once the fade has finished.
                animation.setAnimationListener(null);
				view.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation)
            {

            }
        });

    }

    public void hide()
    {
        // Hides instantly, with no animation, while INVISIBLE keeps the view's layout space; the
        // cancel listener is then notified if one is set.
        view.setVisibility(View.INVISIBLE);
        if (onCancelListener != null) onCancelListener.onCancel(view);
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and passing null turns
     * notification off.
     */
    public void setOnCancelListener(OnCancelListener onDismissListener)
    {
        this.onCancelListener = onDismissListener;
    }
}
