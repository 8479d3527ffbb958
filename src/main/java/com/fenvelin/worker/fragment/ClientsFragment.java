/*
 * Shows a client list in one of two states, in-progress or complete, fetched from ClientService
 * and drawn by ClientsAdapter inside a pull-to-refresh list. The shared state field decides which
 * endpoint request and loadmore call and which label the title shows. Tapping the title reveals a
 * choice that flips state and reloads from scratch. request replaces the adapter's data while
 * loadmore appends to it, and both drive one LoadingTips view through progress, empty, retry or
 * hidden. onViewCreated must run first, because both load paths use the views it looks up.
 */
package com.fenvelin.worker.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvelin.old.widget.LoadingTips;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperFragment;
import com.fenvelin.worker.adapter.ClientsAdapter;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.ClientService;
import com.fenvelin.worker.data.bean.ClientGroup;
import com.fenvelin.worker.data.result.Result;

import fenvelin.uikit.RectDrawable;

import rx.Observable;

public class ClientsFragment extends SuperFragment {

    /**
     * Values for state. They are also passed to the adapter through setType, so its rows follow
     * the current list kind.
     */
    public static final int state_complete = 0;
    public static final int state_ing = 1;

    SwipeRefreshLayout swipeRefreshLayout;

    LoadingTips       emptyview;
    RecyclerView      listView;
    ClientsAdapter    adapter;
    TextView          titleText;
    TextView          textChoice;
    /**
     * Starts in the in-progress state, so the first load calls getClientList.
     */
    int               state = state_ing;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clients, container, false);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        emptyview = (LoadingTips) view.findViewById(R.id.emptyview);
        View backTitle = view.findViewById(R.id.clients_title);

        RectDrawable drawable = new RectDrawable();
        drawable.setFillColor(0xffffffff);
        drawable.setStrokeBottom(1, 0xffdddddd);
        backTitle.setBackgroundDrawable(drawable);

        titleText = (TextView) view.findViewById(R.id.title_text);
        textChoice = (TextView) view.findViewById(R.id.text_choice);
        listView = (RecyclerView) view.findViewById(R.id.clients_list);
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter's click callback goes to loadmore, so the next page is appended instead of
        // replacing the list.
        adapter = new ClientsAdapter() {
            @Override public void onClick(View v) {
                loadmore();
            }
        };
        listView.setAdapter(adapter);

        // Progress shows before the first load, and a successful response later hides it or
        // replaces it with the empty message.
        emptyview.showProgress();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                request();
            }
        });

        // Initial load when the view is created, using the same path as pull-to-refresh.
        request();

        emptyview.setOnRetryListener(new LoadingTips.OnRetryListener() {
            @Override public void onRetry(LoadingTips tipsView) {
                // A failure leaves the retry view showing, so progress is shown again before the
                // reload.
                emptyview.showProgress();
                request();
            }
        });

        // Toggle the drop-down choice, which offers the state not currently shown
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                textChoice.setVisibility(textChoice.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
                textChoice.setText(state==state_ing?"已完成":"未完成");

            }
        });
        textChoice.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                textChoice.setVisibility(textChoice.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                // State flips before the title and request read it. For example, from state_ing
                // (1) it becomes state_complete (0), and request then calls getCompleteList(0,
                // 10).
                state = state==state_ing?state_complete:state_ing;

                titleText.setText(state==state_ing?"未完成":"已完成");

                request();
            }
        });
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Loads the next page and appends it. In the complete state the offset is the adapter's
     * current client count with a page size of 10, so with 20 clients loaded it requests
     * getCompleteList(20, 10).
     */
    private void loadmore(){
        swipeRefreshLayout.setRefreshing(true);
        ClientService clientService = Server.getService(ClientService.class);
        Observable<Result<ListData<ClientGroup>>> result;
        if (state == state_ing) {
            result = clientService.getClientList();
        } else {
            result = clientService.getCompleteList(adapter.getClientSize(), 10);
        }
        new AutoCallback<ListData<ClientGroup>>(getActivity()) {
            @Override public void completed() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override public void success(ListData<ClientGroup> response) {
                // state is read when the response arrives, not when the request was sent.
                adapter.setType(state);
                adapter.addData(response);
                if (adapter.getClientSize() == 0) {
                    titleText.setText(state==state_ing?"未完成":"已完成");
                    emptyview.showEmpty("暂无数据");
                } else {
                    // Only the in-progress title carries a count; with 3 clients it reads the
                    // in-progress label followed by (3).
                    titleText.setText(state==state_ing?"未完成("+adapter.getClientSize()+")":"已完成");
                    emptyview.hideAll();
                }
            }

            @Override public void faild(String code, String message) {
                emptyview.showRetry("加载失败,点击重试");
            }

            @Override public void error(Throwable e) {
                emptyview.showRetry("网络异常，请检查网络");
            }
        }.accept(result);
    }

    /**
     * Reloads the first page: offset 0 and page size 10 in the complete state, the whole
     * getClientList otherwise. On success the adapter data is replaced with setData.
     */
    private void request(){
        swipeRefreshLayout.setRefreshing(true);
        ClientService clientService = Server.getService(ClientService.class);
        Observable<Result<ListData<ClientGroup>>> result;
        if (state==state_ing){
            result = clientService.getClientList();
        }else{
            result = clientService.getCompleteList(0, 10);
        }
        new AutoCallback<ListData<ClientGroup>>(getActivity()) {
            // Clears the spinner turned on at the top of the method.
            @Override public void completed() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override public void success(ListData<ClientGroup> response) {
                adapter.setType(state);
                adapter.setData(response);
                if (adapter.getClientSize() == 0) {
                    titleText.setText(state==state_ing?"未完成":"已完成");
                    emptyview.showEmpty("暂无数据");
                } else {
                    titleText.setText(state==state_ing?"未完成("+adapter.getClientSize()+")":"已完成");
                    emptyview.hideAll();
                }
            }

            // faild receives a code and message, and error receives a Throwable. Both put up the
            // retry view, whose onRetry runs request again.
            @Override public void faild(String code, String message) {
                emptyview.showRetry("加载失败,点击重试");
            }

            @Override public void error(Throwable e) {
                emptyview.showRetry("网络异常，请检查网络");
                e.printStackTrace();
            }
        }.accept(result);
    }

    @Override public void onDestroy() {

        super.onDestroy();
    }

}
