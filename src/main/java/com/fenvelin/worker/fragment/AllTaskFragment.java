/*
 * Shows one wedding's tasks in two lists: tasks with finish time 0 on top and all others below.
 * getInstance stores the wedding id in the arguments, and init reads it, wires both adapters and
 * loads data through getdata. Tapping a top item opens a popup with three choices. The first
 * returns the task name to the calling activity and finishes it. The second starts
 * SubmitTaskActivity, and an OK result from it reloads the lists. The third only closes the popup.
 * While the popup is open, the whole window is dimmed to 0.3 alpha, and it is restored to 1 on
 * dismiss.
 */
package com.fenvelin.worker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.adapter.WeddingTaskAdapter;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.WeddingApi;
import com.fenvelin.worker.data.bean.MyTask;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.ui.SubmitTaskActivity;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;

public class AllTaskFragment extends Fragment {

    private View rootView;
    @BindView(R.id.task_list)
    ListView listView;
    @BindView(R.id.un_task_list)
    ListView unListView;
    @BindView(R.id.tv_line)
    TextView lineTv;
    @BindView(R.id.line)
    FrameLayout lineLayout;
    private WeddingTaskAdapter mAdapter,unAdapter;
    private PopupWindow window;
    private ArrayList<MyTask> topData  = new ArrayList<>();
    private ArrayList<MyTask> bottomData = new ArrayList<>();
    private String weddingId;
    /**
     * Request code for SubmitTaskActivity; onActivityResult reloads the lists only for this code
     * and an OK result.
     */
    private final int FINISH_TASK = 100;

    /**
     * The wedding id goes into the arguments, so a fragment the system recreates keeps it.
     */
    public static AllTaskFragment getInstance(String weddingId) {
        AllTaskFragment fragment = new AllTaskFragment();
        Bundle arguments = new Bundle();
        arguments.putString("weddingId", weddingId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, bound and initialised only once and kept in rootView, so a later
        // onCreateView reuses it without running init or reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mytask, null);
            ButterKnife.bind(this, rootView);
            init();
        }
        return rootView;
    }

    private void init() {
        // getArguments is null unless the fragment was given arguments (as getInstance does), and
        // then this line throws NullPointerException.
        weddingId = getArguments().getString("weddingId");
        mAdapter = new WeddingTaskAdapter(getActivity());
        unAdapter = new WeddingTaskAdapter(getActivity());

        listView.setAdapter(mAdapter);
        unListView.setAdapter(unAdapter);

        // Only the top list reacts to clicks, and the position is looked up in topData, so topData
        // must stay in step with what mAdapter shows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPop(topData.get(position));
            }
        });
        getdata();

    }


    public void getdata() {
        WeddingApi api = Server.getService(WeddingApi.class);
        Observable<Result<ListData<MyTask>>> observable = api.allTask(0,100,weddingId);
        new AutoCallback<ListData<MyTask>>(getActivity()){
            @Override
            public void success(ListData<MyTask> data) {
                // A null or empty result leaves both lists and adapters untouched, so tasks from
                // an earlier load stay on screen.
                if (null != data && data.size() > 0) {
                    topData.clear();
                    bottomData.clear();
                    for (MyTask task : data) {
                        // Splits by finish time: finish times 0, 5, 0 put two tasks in topData and
                        // one in bottomData.
                        if(task.getFinishTime() == 0){
                            topData.add(task);
                        }else {
                            bottomData.add(task);
                        }
                    }
                    // Hides the divider text when no task is finished; nothing in this class makes
                    // it visible again.
                    if(bottomData.size() == 0){
                        lineTv.setVisibility(View.GONE);
                    }
                    mAdapter.setList(topData);
                    unAdapter.setList(bottomData);
                }
            }

            @Override
            public void faild(String code, String desc) {

            }

            @Override
            public void error(Throwable e) {
                Log.e("网络错误:",e.toString());
            }
        }.accept(observable);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds a fresh popup on every call and stores it in window, so the dismiss calls in the
     * listeners act on the most recently shown popup.
     */
    public void showPop(final MyTask task){
        View contentView= ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.cus_pop_layout, null);
        window = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        TextView messageTv = (TextView) contentView.findViewById(R.id.tv_send_message);
        TextView submitTv = (TextView) contentView.findViewById(R.id.tv_submit);
        TextView cancelTv = (TextView) contentView.findViewById(R.id.tv_cancel);

        messageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the task name back under "content" with RESULT_OK and finishes the host
                // activity, ending the screen rather than just closing the popup.
                Intent intent = new Intent();
                intent.putExtra("content",task.getName());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubmitTaskActivity.class);
                // MyTask is cast to Serializable to travel in the intent; the cast throws
                // ClassCastException if MyTask does not implement it.
                intent.putExtra("task",(Serializable) task);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with FINISH_TASK.
                startActivityForResult(intent,FINISH_TASK);
                window.dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // Shows the popup anchored below lineLayout, full width and as tall as its content.
        window.showAsDropDown(lineLayout);
        window.setOutsideTouchable(true);
        // Dims the activity to 0.3 alpha. The dismiss listener restores 1, which covers dismissal
        // by the buttons, by an outside touch or by back (the popup is focusable).
        backgroundAlpha(getActivity(),0.3f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(getActivity(), 1f);
            }
        });
    }

    /**
     * Changes the alpha of the entire activity window and adds FLAG_DIM_BEHIND on every call,
     * including the restore to 1; the flag is never cleared here.
     */
    public void backgroundAlpha(Activity context, float bgAlpha){
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = this.getActivity();
        // Handles only OK results, and super.onActivityResult is also reached only for them.
        if (resultCode == activity.RESULT_OK){
            switch (requestCode){
                case FINISH_TASK:
                    getdata();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


}
