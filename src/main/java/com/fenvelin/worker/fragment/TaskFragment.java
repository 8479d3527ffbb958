/*
 * Shows today's team tasks in a pull-to-refresh list. It loads them through the task store with
 * the login token and gets the results back through the Accepter callbacks. Each reply clears the
 * refresh spinner and sets the loading tips, passes the list to the adapter, then updates the
 * count in the title and the attention panel that shows the first delayed task. List rows and the
 * panel share one TaskAction, which calls the task service to mark a task done or change its
 * finish date while a progress dialog is up. Bus events fade the menu button with the side menu
 * and recheck delayed tasks when tabs switch.
 */
package com.fenvelin.worker.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fenvelin.old.BaseApp;
import com.fenvelin.old.widget.LoadingTips;
import com.fenvelin.worker.TaskAction;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperFragment;
import com.fenvelin.worker.adapter.TaskAdapter;
import com.fenvelin.worker.data.Accepter;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.Stores;
import com.fenvelin.worker.data.api.TaskService;
import com.fenvelin.worker.data.bean.TeamTask;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.data.state.NetworkState;
import com.fenvelin.worker.data.state.ServerState;
import com.fenvelin.worker.data.store.TeamTaskStore;
import com.fenvelin.worker.dialog.SelectDayDialogHelper;
import com.fenvelin.worker.dialog.TaskAttentionDialog;
import com.fenvelin.worker.event.LogOut;
import com.fenvelin.worker.event.MenuState;
import com.fenvelin.worker.event.OpenMenu;
import com.fenvelin.worker.event.TabSwitched;
import com.umeng.analytics.MobclickAgent;

import fenvelin.dialogkit.NorDialog;
import fenvelin.dialogkit.StyleDialog;
import fenvelin.uikit.RectDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Serves as the store's Accepter for the task list and as the attention panel's cancel listener,
 * and its cancel handler does nothing.
 */
@Deprecated
public class TaskFragment extends SuperFragment implements Accepter<ListData<TeamTask>>, TaskAttentionDialog.OnCancelListener {
    View btnMenu;
    TextView textTitle;
    TaskAttentionDialog taskAttentionDialog;
    TaskAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    LoadingTips tips;
    /**
     * Shared by the list adapter and the attention panel, so a done or date change from either one
     * goes through the same service calls, each logged first as an analytics event.
     */
    TaskAction taskAction = new TaskAction() {
        @Override
        public void done(String id) {
            MobclickAgent.onEvent(getActivity(),"TaskComplete");
            //标记任务已完成
            makeTaskDone(id);
        }

        @Override
        public void editDate(final String id, Date def) {
            MobclickAgent.onEvent(getActivity(),"TaskModifyDate");
            //修改任务完成时间
            final SelectDayDialogHelper helper = new SelectDayDialogHelper(getActivity());
            // The dialog's own OK listener closes it and reads the picked day from the helper,
            // which is why the helper is final and captured here.
            helper.show(def, new StyleDialog.OnClickListener() {
                @Override
                public void onClick(StyleDialog dialog, View v) {
                    dialog.dismiss();
                    Date selected = helper.getSelected();
                    setTaskDate(selected, id);
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_task, container, false);
        return root;
    }

    @Override
    public void onDestroy() {
        // Cancels this fragment's pending load with the shared task store before teardown, because
        // the store holds this fragment as its Accepter.
        Stores.getStore(TeamTaskStore.class).cancel(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are found before setupUi runs, because setupUi starts the first request and its
        // callbacks use tips and swipeRefreshLayout.
        tips = (LoadingTips) view.findViewById(R.id.emptyview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        RecyclerView listview = (RecyclerView) view.findViewById(R.id.task_list);
        textTitle = (TextView) view.findViewById(R.id.text_title);
        // The attention panel is wired to the same actions as the list rows, and this fragment
        // handles its cancel.
        taskAttentionDialog = TaskAttentionDialog.initWithView(view.findViewById(R.id.task_attention_dialog), taskAction);
        taskAttentionDialog.setOnCancelListener(this);

        setupUi(view, listview);
    }

    private void setupUi(View view, RecyclerView listview) {
        listview.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter must exist before request() below is called, since onArrived writes into it.
        adapter = new TaskAdapter(taskAction);
        listview.setAdapter(adapter);

        View taskTitle = view.findViewById(R.id.task_title);
        RectDrawable background = new RectDrawable();
        // Gives the title bar a light fill with a one-pixel grey bottom edge.
        background.setFillColor(0xFFFDFBFC);
        background.setStrokeBottom(1, 0xFFE1E1E1);
        taskTitle.setBackgroundDrawable(background);

        btnMenu = view.findViewById(R.id.menu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OpenMenu());
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });

        // The first load shows the progress tip. Pull-to-refresh and retry use the same request,
        // and retry shows the progress tip again before it runs.
        tips.showProgress();
        request();
        tips.setOnRetryListener(new LoadingTips.OnRetryListener() {
            @Override
            public void onRetry(LoadingTips tips) {
                TaskFragment.this.tips.showProgress();
                request();
            }
        });
    }

    private void request() {
        // The spinner stays on until onArrived, onServerFaild, onNetworkFaild or onException turns
        // it off.
        swipeRefreshLayout.setRefreshing(true);
        String token = BaseApp.getInstance().getToken();
        Stores.getStore(TeamTaskStore.class).fromServer(this, token);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabSwitched tabId) {
        // Rechecks delayed tasks whenever the event names any tab other than the task tab, so the
        // attention panel matches the current adapter data.
        if (tabId.getTabId() != R.id.tab_task/*TaskFragment*/) {
            checkDelayTask();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuState state) {
        int visibility = btnMenu.getVisibility();
        // Fades the button in over 200 ms when the menu closes and out when it opens. Visibility
        // only changes in onAnimationEnd, so the old value holds during a fade. Example: a closed
        // event while the button is INVISIBLE starts a fade-in, and the button becomes VISIBLE
        // when it ends.
        if (state == MenuState.closed && visibility != View.VISIBLE) {
            Animation animationIn = AnimationUtils.loadAnimation(btnMenu.getContext(), android.R.anim.fade_in);
            animationIn.setDuration(200);
            animationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btnMenu.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            btnMenu.startAnimation(animationIn);
        } else if (state == MenuState.opened && visibility != View.INVISIBLE) {
            Animation animationOut = AnimationUtils.loadAnimation(btnMenu.getContext(), android.R.anim.fade_out);
            animationOut.setDuration(200);
            animationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btnMenu.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            btnMenu.startAnimation(animationOut);
        }
    }

    @Override
    public void onArrived(ListData<TeamTask> listData) {
        // An empty list shows the "no tasks today" tip, and any other list hides every tip.
        if (listData.isEmpty()) {
            tips.showEmpty("今日无任务");
        } else {
            tips.hideAll();
        }
        swipeRefreshLayout.setRefreshing(false);
        adapter.setData(listData);
        // The adapter gets its data first because checkDelayTask and syncTitle both read from the
        // adapter.
        checkDelayTask();
        syncTitle();
    }

    private void checkDelayTask() {
        // Only the first delayed task goes into the panel, and with no delayed tasks the panel is
        // hidden.
        List<TeamTask> delays = adapter.getDelays();
        if (delays.isEmpty()) {
            taskAttentionDialog.hide();
        } else {
            taskAttentionDialog.show(delays.get(0));
        }
    }

    private void syncTitle() {
        if (adapter.getItemCount() == 0) {
            textTitle.setText("任务");
        } else {
            // Example: three rows give the title with "(3)" added, while zero rows give the plain
            // title.
            textTitle.setText("任务(" + adapter.getItemCount() + ")");
        }
    }

    @Override
    public void onServerFaild(ServerState error) {
        swipeRefreshLayout.setRefreshing(false);
        tips.showRetry("加载失败,服务正在维护中");
        // Besides the retry tip, this server code makes the app post a logout event on the bus.
        if ("100000".equals(error.code())) {//token失效
            EventBus.getDefault().post(LogOut.SERVER);
        }
    }

    @Override
    public void onNetworkFaild(NetworkState error) {
        swipeRefreshLayout.setRefreshing(false);
        tips.showRetry("请检查网络是否连接");
    }

    @Override
    public void onException(Throwable e) {
        swipeRefreshLayout.setRefreshing(false);
        tips.showRetry("请检查网络是否连接");
    }

    @Override
    public void onCancel(View v) {
    }

    /**
     * 标记任务已完成
     */
    private void makeTaskDone(final String taskId) {
        // The progress dialog shows before the call and is dismissed in completed.
        progress.get().show();
        TaskService service = Server.getService(TaskService.class);
        Observable<Result<Void>> observable = service.done(taskId);
        new AutoCallback<Void>(this.getActivity()) {
            @Override
            public void completed() {
                ((NorDialog) progress.get()).dismiss();
            }

            @Override
            public void success(Void d) {
                // On success the row is removed locally instead of reloading the list, and then
                // the title count and the attention panel are updated.
                adapter.remove(taskId);
                syncTitle();
                checkDelayTask();
            }

            @Override
            public void faild(String code, String desc) {

            }

            @Override
            public void error(Throwable ex) {

            }
        }.accept(observable);
    }

    /**
     * 修改任务完成时间
     */
    private void setTaskDate(Date selected, String taskId) {
        TaskService service = Server.getService(TaskService.class);
        // The service gets the day as a four-digit year, two-digit month and two-digit day joined
        // by hyphens, and the time of day is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        progress.get().show();
        Observable<Result<Void>> observable = service.finishdate(taskId, sdf.format(selected));
        new AutoCallback<Void>(this.getActivity()) {
            @Override
            public void completed() {
                ((NorDialog) progress.get()).dismiss();
            }

            @Override
            public void success(Void d) {
                // After a date change the whole list is fetched again, and onArrived then resets
                // the title and the attention panel.
                request();
            }

            @Override
            public void faild(String code, String desc) {

            }

            @Override
            public void error(Throwable ex) {

            }
        }.accept(observable);
    }
}
