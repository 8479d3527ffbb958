/*
 * Shows one client's profile header above two swipeable pages, the client's tasks and team
 * members, and lets the user call the client, set a memo alias, mark a task done or change its
 * date. The arguments supply either a Client or a TeamTask, and a Client is built from the
 * TeamTask when needed. setupData then fills the header, creates the tasks adapter and calls
 * request, which clears both adapters and asks ClienInfoStore for the client's info. The answer
 * arrives in infoAccepter, which sorts members, feeds both adapters and may show a one-time
 * date-edit tip. Every server call posts LogOut.SERVER when the server returns code 100000.
 */
package com.fenvelin.worker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.util.UserPreference;
import com.fenvelin.old.widget.LoadingTips;
import com.fenvelin.worker.TaskAction;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperFragment;
import com.fenvelin.worker.adapter.ClientTasksAdapter;
import com.fenvelin.worker.adapter.ClientTeamAdapter;
import com.fenvelin.worker.data.Accepter;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.Stores;
import com.fenvelin.worker.data.api.ClientService;
import com.fenvelin.worker.data.api.TaskService;
import com.fenvelin.worker.data.bean.Client;
import com.fenvelin.worker.data.bean.ClientInfo;
import com.fenvelin.worker.data.bean.Member;
import com.fenvelin.worker.data.bean.TaskInfo;
import com.fenvelin.worker.data.bean.TeamTask;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.data.state.NetworkState;
import com.fenvelin.worker.data.state.ServerState;
import com.fenvelin.worker.data.store.ClienInfoStore;
import com.fenvelin.worker.dialog.SelectDayDialogHelper;
import com.fenvelin.worker.event.LogOut;
import com.fenvelin.worker.widget.TipsEditDate;
import com.umeng.analytics.MobclickAgent;

import fenvelin.dialogkit.NorDialog;
import fenvelin.dialogkit.StyleDialog;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.ColorStateListBuilder;
import fenvelin.uikit.RectDrawable;
import fenvelin.uikit.StateListDrawableBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * Uses the inherited progress field to show and hide a progress indicator around each write call
 * to the server.
 */
public class ClientFragment extends SuperFragment {

    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.wed_date)
    TextView wedDate;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.tab_group)
    RadioGroup tabGroup;
    @BindView(R.id.sub_tab_task)
    RadioButton tabTask;
    @BindView(R.id.sub_tab_team)
    RadioButton tabTeam;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.img_edit_nickname)
    ImageView imgEditNickName;
    @BindView(R.id.img_call)
    ImageView imgCall;
    @BindView(R.id.appbar)
    AppBarLayout appbar;

    /**
     * The client on display, set once in setupData. It is read by request, the call button, alias
     * editing and the tasks adapter, and only its alias changes later, after a save succeeds.
     */
    Client clientInfo;

    /**
     * Whether the date-edit tip is still due. It comes from the "tips_edit_date" preference, true
     * when the preference is absent, and is cleared the first time the tip is shown.
     */
    boolean tipsEditDate;

    /**
     * Receives the store's answer for request. request sets status 0 on both adapters, success
     * sets 1, and each failure path sets 2.
     */
    final Accepter<ClientInfo> infoAccepter = new Accepter<ClientInfo>() {
        @Override
        public void onArrived(ClientInfo data) {
            tasksAdapter.setStatus(1);
            teamAdapter.setStatus(1);

            ArrayList<TaskInfo> completes = data.getCompletes();
            ArrayList<TaskInfo> unfinishes = data.getUnfinishes();

            List<Member> member = data.getMember();

            // Higher index in sorts comes first; unlisted vocations go last
            Collections.sort(member, new Comparator<Member>() {

                // Example: a CEHUASHI001 member weighs 4 and a SHEYINSHI001 member weighs 1, so
                // compare returns 1 - 4 = -3 and the CEHUASHI001 member sorts ahead.
                // Collections.sort is stable, so members of equal weight keep their server order,
                // and the list is sorted in place.
                final String[] sorts = new String[]{"SHEXIANGSHI001", "SHEYINSHI001", "HUAZHUANGSHI001", "ZHUCHIREN001", "CEHUASHI001"};

                @Override
                public int compare(Member lhs, Member rhs) {
                    // Weights lie between -1 and 4, so this subtraction cannot overflow.
                    return getWeight(rhs) - getWeight(lhs);
                }

                int getWeight(Member member) {
                    final String vacation = member.getVocation();
                    for (int i = 0; i < sorts.length; i++) {
                        if (sorts[i].equals(vacation)) {
                            return i;
                        }
                    }
                    return -1;
                }
            });

            // setData hands over the new lists, and the notify calls below then redraw both pages.
            tasksAdapter.setData(unfinishes, completes);

            teamAdapter.setData(member);

            tasksAdapter.notifyDataSetChanged();

            teamAdapter.notifyDataSetChanged();

            // The tip appears only when at least one unfinished task exists. The flag and the
            // preference are cleared first, so later reloads through request never show it again.
            if (tipsEditDate && !unfinishes.isEmpty()) {
                tipsEditDate = false;
                UserPreference.getInstance(BaseApp.getInstance()).save("tips_edit_date", false);
                // The app bar collapse is requested with animation, and 500 ms later the tip is
                // shown using the tab group's height at that moment.
                appbar.setExpanded(false, true);
                appbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final TipsEditDate tipsEditDate = new TipsEditDate(appbar.getContext());
                        tipsEditDate.show(0, tabGroup.getHeight());
                    }
                }, 500);
            }
        }

        @Override
        public void onServerFaild(ServerState state) {
            tasksAdapter.setStatus(2);
            teamAdapter.setStatus(2);
            // Only server code 100000 posts LogOut.SERVER on the default EventBus; other codes
            // only mark both lists failed.
            if ("100000".equals(state.code())) {
                EventBus.getDefault().post(LogOut.SERVER);
            }
        }

        @Override
        public void onNetworkFaild(NetworkState state) {
            tasksAdapter.setStatus(2);
            teamAdapter.setStatus(2);
        }

        @Override
        public void onException(Throwable t) {
            tasksAdapter.setStatus(2);
            teamAdapter.setStatus(2);
        }
    };

    /**
     * Callbacks the tasks adapter invokes for a task row; each logs an analytics event before
     * acting.
     */
    private TaskAction taskAction = new TaskAction() {
        @Override
        public void done(String taskId) {
            MobclickAgent.onEvent(getActivity(), "ClientComplete");
            makeTaskDone(taskId);
        }

        @Override
        public void editDate(final String taskId, Date def) {
            MobclickAgent.onEvent(getActivity(), "ClientModifyDate");
            final SelectDayDialogHelper helper = new SelectDayDialogHelper(getActivity());
            // The listener dismisses the dialog, reads the helper's selected day and passes it to
            // setTaskDate along with the row's task id.
            helper.show(def, new StyleDialog.OnClickListener() {
                @Override
                public void onClick(StyleDialog styleDialog, View v) {
                    styleDialog.dismiss();
                    final Date date = helper.getSelected();
                    setTaskDate(date, taskId);
                }
            });
        }
    };


    /**
     * Stays null until setupData runs with arguments, because its constructor needs the app bar,
     * the client and taskAction.
     */
    ClientTasksAdapter tasksAdapter = null;
    /**
     * Its retry hook reruns request, which reloads both lists, not only the team list.
     */
    final ClientTeamAdapter teamAdapter = new ClientTeamAdapter() {
        @Override
        public void onRetry(LoadingTips tipsView) {
            request();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client, container, false);
        // Binds the annotated view fields to this inflated layout, so they are usable from here
        // on.
        ButterKnife.bind(this, view);
        tipsEditDate = UserPreference.getInstance(BaseApp.getInstance()).get("tips_edit_date", true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        setupUI();
        setupData();
    }

    /**
     * Without arguments nothing is shown or loaded. A Client argument wins over a TeamTask, whose
     * fields are copied into a new Client with the team id used as the client id.
     */
    private void setupData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            TeamTask teamTask = bundle.getParcelable("TeamTask");
            Client client = bundle.getParcelable("Client");
            if (client != null) {
                clientInfo = client;
            } else if (teamTask != null) {
                clientInfo = new Client();
                clientInfo.setAlias(teamTask.getNickName());
                clientInfo.setContactTel(teamTask.getContactTel());
                clientInfo.setAddressDetail(teamTask.getAddress());
                clientInfo.setAvatar(teamTask.getAvatar());
                clientInfo.setClientId(teamTask.getTeamId());
                clientInfo.setContactName(teamTask.getContactName());
                clientInfo.setDisplayTime(teamTask.getDisplayTime());
                clientInfo.setAlias(teamTask.getMemoName());
            }
            updateAliasText();
            // The avatar value is appended to a fixed image host prefix to form the image URI.
            avatar.setImageURI(Uri.parse("http://images.example/" + clientInfo.getAvatar()));
            // An empty display time or address shows a fixed placeholder word after the label
            // instead.
            wedDate.setText("婚期:" + (TextUtils.isEmpty(clientInfo.getDisplayTime()) ? "未定" : clientInfo.getDisplayTime()));
            address.setText("酒店:" + (TextUtils.isEmpty(clientInfo.getAddressDetail()) ? "未定" : clientInfo.getAddressDetail()));
            // Built here rather than as a field initializer because it needs clientInfo. Its retry
            // hook also reruns request.
            tasksAdapter = new ClientTasksAdapter(appbar, clientInfo, taskAction) {
                @Override
                public void onRetry(LoadingTips tipsView) {
                    request();
                }
            };
            request();
        }
    }

    /**
     * Example: contact name A with alias B shows "A(B)", while a null or empty alias shows just
     * "A".
     */
    private void updateAliasText() {
        String alias = clientInfo.getAlias();
        nickName.setText(clientInfo.getContactName() + ((alias == null || alias.isEmpty()) ? "" : "(" + alias + ")"));
    }

    /**
     * Clears both lists and sets them to loading before fetching. The app token and client id go
     * to the store, and the result comes back through infoAccepter.
     */
    private void request() {
        tasksAdapter.clear();
        teamAdapter.clear();
        tasksAdapter.setStatus(0);
        teamAdapter.setStatus(0);
        String token = BaseApp.getInstance().getToken();
        ClienInfoStore store = Stores.getStore(ClienInfoStore.class);
        store.fromServer(infoAccepter, token, clientInfo.getClientId());
    }

    /**
     * Styles the tabs and icons, attaches the pager and wires the listeners. The two listeners
     * keep the checked tab and the current page in step in both directions.
     */
    private void setupUI() {
        tabTask.setBackgroundDrawable(makeTabDrawable());
        tabTask.setTextColor(makeTabColor());
        tabTeam.setBackgroundDrawable(makeTabDrawable());
        tabTeam.setTextColor(makeTabColor());

        // Page 0 shows tasksAdapter and page 1 shows teamAdapter.
        viewPager.setAdapter(new ViewPagerAdapter());

        StateListDrawableBuilder lnEditNickDrawable = new StateListDrawableBuilder();
        lnEditNickDrawable.addPressedState(getResources().getDrawable(R.mipmap.ic_edit_pen_press));
        lnEditNickDrawable.addNormalState(getResources().getDrawable(R.mipmap.ic_edit_pen));
        // Icons switch to their pressed image while touched.
        imgEditNickName.setImageDrawable(lnEditNickDrawable.build());


        StateListDrawableBuilder imgCallDrawable = new StateListDrawableBuilder();
        imgCallDrawable.addPressedState(getResources().getDrawable(R.mipmap.ic_user_call_press));
        imgCallDrawable.addNormalState(getResources().getDrawable(R.mipmap.ic_user_call));
        imgCall.setImageDrawable(imgCallDrawable.build());

        RectDrawable tabGroupBg = new RectDrawable();
        tabGroupBg.setStrokeBottom(1, 0xffdddddd);
        tabGroup.setBackgroundDrawable(tabGroupBg);
        // The task tab selects page 0; any other checked id, including the team tab, selects page
        // 1 with a smooth scroll.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.sub_tab_task) {
                    viewPager.setCurrentItem(0, true);
                } else {
                    viewPager.setCurrentItem(1, true);
                }
            }
        });

        // Only page selection matters here; scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tabGroup.check(R.id.sub_tab_task);
                } else {
                    tabGroup.check(R.id.sub_tab_team);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ACTION_DIAL opens the dialer with the contact phone filled in through a tel: URI,
        // without placing the call.
        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "ClientCall");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + clientInfo.getContactTel()));
                startActivity(intent);
            }
        });
        imgEditNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "ClientEditAlias");
                // The edit field starts with the current alias. Saving dismisses the dialog and
                // passes the text exactly as typed to saveAlias, while cancel just closes it.
                final NorDialog dialog = (NorDialog) new NorDialog.Builder(getActivity())
                        .title("备注昵称")
                        .edit(clientInfo.getAlias())
                        .positive("保存", new StyleDialog.OnClickListener() {
                            @Override
                            public void onClick(StyleDialog styleDialog, View v) {
                                NorDialog dialog1 = (NorDialog) styleDialog;
                                String s = dialog1.getEditView().getText().toString();
                                styleDialog.dismiss();
                                saveAlias(s);
                            }
                        })
                        .negative("取消").build();
                dialog.show();
            }
        });
    }

    /**
     * The local alias and header text change only in success, so a failed save leaves the old
     * alias on screen along with a toast.
     */
    private void saveAlias(final String alias) {
        progress.get().show();
        final Observable<Result<Void>> observable = Server.getService(ClientService.class).setAlias(clientInfo.getClientId(), alias);
        new AutoCallback<Void>(getActivity()) {
            @Override
            public void completed() {
                progress.get().dismiss();
            }

            @Override
            public void success(Void data) {
                clientInfo.setAlias(alias);
                updateAliasText();
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void faild(String code, String desc) {
                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_LONG).show();
                if ("100000".equals(code)) {
                    EventBus.getDefault().post(LogOut.SERVER);
                }
            }

            @Override
            public void error(Throwable e) {
                Toast.makeText(getActivity(), "操作失败，请检查网络", Toast.LENGTH_LONG).show();
            }
        }.accept(observable);

    }

    /**
     * Checked and pressed tabs get green text, all other states black.
     */
    ColorStateList makeTabColor() {
        ColorStateListBuilder builder = new ColorStateListBuilder();
        builder.addCheckedState(0xff52be7f);
        builder.addPressedState(0xff52be7f);
        builder.addNormalState(0xff000000);
        return builder.build();
    }

    /**
     * Checked tabs get a 3 dp green bottom stroke. Pressed and normal states share one drawable
     * with a grey bottom stroke of width 1 and no dp conversion, matching the line under the whole
     * tab group.
     */
    Drawable makeTabDrawable() {
        StateListDrawableBuilder builder = new StateListDrawableBuilder();
        RectDrawable checked = new RectDrawable();
        checked.setStrokeBottom(DimenUtil.dp2px(3), 0xff52be7f);
        builder.addCheckedState(checked);
        RectDrawable normal = new RectDrawable();
        normal.setStrokeBottom(1, 0xffdddddd);
        builder.addPressedState(normal);
        builder.addNormalState(normal);
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sends the chosen day to the server as yyyy-MM-dd text for the task. On success it reruns
     * request to reload both lists rather than patching one row.
     */
    private void setTaskDate(Date selected, final String taskId) {
        BaseApp.getInstance().getToken();
        TaskService service = Server.getService(TaskService.class);
        // SimpleDateFormat uses the device's default time zone, so the day sent is the local
        // calendar day of the selected Date.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        progress.get().show();
        Observable<Result<Void>> observable = service.finishdate(taskId, formater.format(selected));
        new AutoCallback<Void>(getActivity()) {
            @Override
            public void completed() {
                progress.get().dismiss();
            }

            @Override
            public void success(Void data) {
                request();
            }

            @Override
            public void faild(String code, String desc) {
                if ("100000".equals(code)) {
                    EventBus.getDefault().post(LogOut.SERVER);
                }
            }

            @Override
            public void error(Throwable e) {

            }
        }.accept(observable);

    }

    /**
     * On success only the tasks adapter is told the task is done; no reload is requested, unlike
     * setTaskDate.
     */
    private void makeTaskDone(final String taskId) {
        progress.get().show();
        TaskService service = Server.getService(TaskService.class);

        Observable<Result<Void>> observable = service.done(taskId);
        new AutoCallback<Void>(getActivity()) {
            @Override
            public void completed() {
                progress.get().dismiss();
            }

            @Override
            public void success(Void data) {
                tasksAdapter.done(taskId);
            }

            @Override
            public void faild(String code, String desc) {
                if ("100000".equals(code)) {
                    EventBus.getDefault().post(LogOut.SERVER);
                }
            }

            @Override
            public void error(Throwable e) {

            }
        }.accept(observable);

    }

    /**
     * Two fixed pages. Each page is a fresh RecyclerView added to the container and returned as
     * its own key.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself, so equality with the view is what
            // identifies the page.
            return o.equals(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            container.addView(recyclerView, new ViewGroup.LayoutParams(-1, -2));
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
            if (position == 0) {
                recyclerView.setAdapter(tasksAdapter);
            } else {
                recyclerView.setAdapter(teamAdapter);
            }
            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the RecyclerView returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

    }

}
