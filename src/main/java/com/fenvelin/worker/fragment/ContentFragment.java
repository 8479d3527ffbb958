/*
 * Hosts the bottom tab bar, binding three tab buttons to IndexFragment, CalendarFragment and
 * MoreFragment through AppFragmentTabBinder. Each button gets a checked and a normal text color
 * and icon. The checked tab id lives in checkedId: onCreate restores it, onSaveInstanceState saves
 * it, and it is applied again when the view is built and, after a login start, in onStart. Tab
 * changes are posted on EventBus as TabSwitched and logged to Umeng analytics. A small red dot
 * over the bar is shown or hidden from MessageGotEvent counts, after the view asks for a count by
 * posting a MessageGetEvent.
 */
package com.fenvelin.worker.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperFragment;
import com.fenvelin.worker.event.MessageEvent;
import com.fenvelin.worker.event.TabSwitched;
import com.fenvelin.worker.ui.ContentActivity;
import com.umeng.analytics.MobclickAgent;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.ColorStateListBuilder;
import fenvelin.uikit.RectDrawable;
import fenvelin.uikit.RoundDrawable;
import fenvelin.uikit.StateListDrawableBuilder;
import fenvelin.viewkit.AppFragmentTabBinder;
import fenvelin.viewkit.FragmentTabBinderBase;
import fenvelin.viewkit.TabGroup;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContentFragment extends SuperFragment {


    /**
     * ButterKnife binds these in onViewCreated, so they are null before that.
     */
    @BindView(R.id.tab_group)       TabGroup      tabGroup;
    @BindView(R.id.reddots_layout)  FrameLayout   reddotsLayout;
    /**
     * Built in code by setRedDotsView rather than inflated; onEvent changes its visibility.
     */
    TextView textMoreDots;


    /**
     * Defaults to the task tab and survives recreation through the checkedId key in the saved
     * bundle.
     */
    int checkedId = R.id.tab_task;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current value is the default, so a bundle without the key keeps the task tab.
            checkedId = savedInstanceState.getInt("checkedId", checkedId);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        FragmentManager fm = getFragmentManager();

        // The tab buttons are ids inside tabGroup, and the binder puts the fragment bound to the
        // checked id into R.id.tab_content.
        FragmentTabBinderBase<Fragment> binder = new AppFragmentTabBinder(fm, R.id.tab_content, tabGroup);

        binder.bindTab(R.id.tab_task, IndexFragment.class);
        binder.bindTab(R.id.tab_schedule, CalendarFragment.class);
        binder.bindTab(R.id.tab_more, MoreFragment.class);

        // These are the three ids bound above; each button gets a green checked and grey normal
        // text color, plus its own icon pair.
        int[] ids = new int[]{R.id.tab_task, R.id.tab_schedule, R.id.tab_more};
        for (int id : ids) {
            RadioButton tabButton = (RadioButton) tabGroup.findViewById(id);
            ColorStateListBuilder colorBuilder = new ColorStateListBuilder();
            colorBuilder.addCheckedState(0xff52be7f);
            colorBuilder.addNormalState(0xff9B9B9B);

            ColorStateList colorStateList = colorBuilder.build();
            tabButton.setTextColor(colorStateList);


            StateListDrawableBuilder stateDrawBuilder = new StateListDrawableBuilder();
            Drawable sel = null;
            Drawable nor = null;
            switch (id) {
                case R.id.tab_task:
                    nor = getResources().getDrawable(R.mipmap.tab_chat);
                    sel = getResources().getDrawable(R.mipmap.tab_chat_sel);
                    break;
                case R.id.tab_schedule:
                    nor = getResources().getDrawable(R.mipmap.tab_calender);
                    sel = getResources().getDrawable(R.mipmap.tab_calender_sel);
                    break;
                case R.id.tab_more:
                    nor = getResources().getDrawable(R.mipmap.tab_more);
                    sel = getResources().getDrawable(R.mipmap.tab_more_sel);
                    break;
            }

            Rect frame = new Rect();

            // setCompoundDrawables draws nothing without bounds. The normal icon's intrinsic size
            // is used as the frame for both states, so the selected icon is drawn at that size.
            frame.set(0, 0, nor.getIntrinsicWidth(), nor.getIntrinsicHeight());

            stateDrawBuilder.addCheckedState(sel);
            stateDrawBuilder.addNormalState(nor);
            StateListDrawable drawable = stateDrawBuilder.build();
            drawable.setBounds(frame);

            tabButton.setCompoundDrawables(null, drawable, null, null);
        }

        RectDrawable backgroundDrawable = new RectDrawable();
        backgroundDrawable.setFillColor(0xfffbfdfc);
        backgroundDrawable.setStrokeTop(1, 0xffe1e1e1);
        tabGroup.setBackgroundDrawable(backgroundDrawable);

        binder.setOnCheckedChangeListener(new TabGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(TabGroup tabGroup, int checkedId) {
                // Stored so onSaveInstanceState and onStart bring back the tab the user last
                // chose.
                ContentFragment.this.checkedId = checkedId;
                EventBus.getDefault().post(new TabSwitched(checkedId));
                // Any id other than task or more is logged as the schedule tab.
                if (checkedId == R.id.tab_task) {
                    MobclickAgent.onEvent(tabGroup.getContext(), "TabBarTask");
                }
                else if (checkedId == R.id.tab_more) {
                    MobclickAgent.onEvent(tabGroup.getContext(), "TabBarMore");
                }else{
                    MobclickAgent.onEvent(tabGroup.getContext(),"TabBarSchedule");
                }
            }
        });

        // The dot must exist before onEvent can receive a count, since onEvent changes
        // textMoreDots directly.
        setRedDotsView(view.getContext());

        // Ask for the current message count so the red dot can be shown
        EventBus.getDefault().post(new MessageEvent.MessageGetEvent(UUID.randomUUID().toString(), 10));
        // Applies the restored or default tab only after the listener above is attached.
        tabGroup.check(checkedId);

    }

    /**
     * Places the dot at the bottom end of reddotsLayout. It is 6dp square, 30dp in from the right
     * and 35dp up from the bottom, with each size turned into pixels by DimenUtil.
     */
    private void setRedDotsView(Context context) {
        textMoreDots = makeReddotView(context);
        // makeReddotView set FrameLayout.LayoutParams, so this cast holds.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textMoreDots.getLayoutParams();
        layoutParams.gravity = (Gravity.END | Gravity.BOTTOM);
        layoutParams.rightMargin = DimenUtil.dp2pxInt(30);
        layoutParams.bottomMargin = DimenUtil.dp2pxInt(35);
        layoutParams.width =  DimenUtil.dp2pxInt(6);
        layoutParams.height = DimenUtil.dp2pxInt(6);
        reddotsLayout.addView(textMoreDots);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event instanceof MessageEvent.MessageGotEvent) {
            MessageEvent.MessageGotEvent gotEvent = (MessageEvent.MessageGotEvent) event;
            // Counts that come from a push are ignored. For types 10 and 11, a count of zero or
            // less makes the dot INVISIBLE, which keeps its space, and any positive count shows
            // it. Type 10 is the type requested in onViewCreated.
            if (!gotEvent.isFromPush())
                switch (event.getType()) {
                    case 10:
                        textMoreDots.setVisibility(gotEvent.getNumber() <= 0 ? View.INVISIBLE : View.VISIBLE);
                        break;
                    case 11:
                        textMoreDots.setVisibility(gotEvent.getNumber() <= 0 ? View.INVISIBLE : View.VISIBLE);
                        break;
                }
        }
    }

    private TextView makeReddotView(Context context) {
        TextView reddots = new TextView(context);
        reddots.setTextSize(10);
        reddots.setTextColor(0xffffffff);
        RoundDrawable bg = new RoundDrawable();
        bg.setFillColor(0xfffc3c3a);
        reddots.setBackgroundDrawable(bg);

        FrameLayout.LayoutParams layoutBind = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        reddots.setLayoutParams(layoutBind);
        return reddots;
    }


    @Override public void onStart() {
        super.onStart();
        // Assumes the host is ContentActivity. When it was started from login, the stored tab is
        // checked again.
        ContentActivity activity = (ContentActivity) getActivity();
        if (activity.isStartFromLogin()) {
            tabGroup.check(checkedId);
        }
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Written before super, so the key is in the bundle that onCreate reads back.
        outState.putInt("checkedId", checkedId);
        super.onSaveInstanceState(outState);
    }

    @Override public void onDestroyView() {

        super.onDestroyView();
    }
}
