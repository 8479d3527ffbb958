/*
 * Shows the tasks of one wedding, fetched from WeddingApi, in two lists: tasks whose finishTime is
 * 0 on top and the rest below, with a divider label shown only when data came back and some task
 * is finished. Tapping a top task opens a popup that can hand the task name back to the host
 * activity and close it, open SubmitTaskActivity for a result, or cancel. A RESULT_OK from that
 * screen reloads the lists. The weddingId must come through getInstance, because init reads it
 * from the arguments.
 */
package com.fenvelin.worker.fragment;

import android.app.Activity;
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

public class MyTaskFragment extends Fragment {


    @BindView(R.id.task_list)
    ListView listView;
    @BindView(R.id.un_task_list)
    ListView unListView;
    @BindView(R.id.tv_line)
    TextView lineTv;
    @BindView(R.id.line)
    FrameLayout lineLayout;
    private WeddingTaskAdapter mAdapter;
    private WeddingTaskAdapter unAdapter;
    private View rootView;

    private String weddingId;

    /**
     * A top-list position is looked up in topData, which holds the same order passed to
     * mAdapter.setList.
     */
    private ArrayList<MyTask> topData = new ArrayList<>();
    private ArrayList<MyTask> bottomData = new ArrayList<>();

    private PopupWindow window;
    /**
     * Request code for SubmitTaskActivity, matched in onActivityResult.
     */
    private final int FINISH_TASK = 100;

    public MyTaskFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * weddingId goes into the arguments, so a fragment recreated by the system keeps it.
     */
    public static MyTaskFragment getInstance(String weddingId) {
        MyTaskFragment fragment = new MyTaskFragment();
        Bundle arguments = new Bundle();
        arguments.putString("weddingId", weddingId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, bound and loaded only once and then reused when the fragment's
        // view is recreated, so coming back to it does not refetch.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mytask, null);
            ButterKnife.bind(this, rootView);
            init();
        }
        return rootView;
    }

    private void init() {
        // getArguments() is null, and this throws, unless the fragment was built by getInstance or
        // given arguments another way.
        weddingId = getArguments().getString("weddingId");
        mAdapter = new WeddingTaskAdapter(getActivity());
        unAdapter = new WeddingTaskAdapter(getActivity());
        listView.setAdapter(mAdapter);
        unListView.setAdapter(unAdapter);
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
        Observable<Result<ListData<MyTask>>> observable = api.myTask(0, 100, weddingId);
        new AutoCallback<ListData<MyTask>>(getActivity()) {

            @Override
            public void success(ListData<MyTask> data) {
                // A null or empty result only hides the divider; the adapters keep whatever they
                // showed before.
                if (data != null && data.size() > 0) {
                    lineTv.setVisibility(View.VISIBLE);
                    Log.e("这是描述",data.get(0).getName());
                    topData.clear();
                    bottomData.clear();
                    for (MyTask task : data) {
                        // finishTime 0 marks an unfinished task, which goes to the clickable top
                        // list.
                        if (task.getFinishTime() == 0) {
                            topData.add(task);
                        } else {
                            bottomData.add(task);
                        }
                    }
                    // The divider is hidden when there are no finished tasks to separate.
                    if (bottomData.size() == 0) {
                        lineTv.setVisibility(View.GONE);
                    }

                    mAdapter.setList(topData);
                    unAdapter.setList(bottomData);


                } else {
                    lineTv.setVisibility(View.GONE);
                }
            }

            // Failure codes are ignored and network errors only logged, so the lists stay as they
            // were.
            @Override
            public void faild(String code, String desc) {

            }

            @Override
            public void error(Throwable e) {
                Log.e("网络错误:", e.toString());
            }
        }.accept(observable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Builds a new full-width popup for each tap, shows it below lineLayout and dims the host
     * window to 0.3 until it is dismissed.
     */
    public void showPop(final MyTask task) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.cus_pop_layout, null);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        TextView tv_send_message = (TextView) contentView.findViewById(R.id.tv_send_message);
        TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("content",task.getName());
                // Hands the task name back as the content extra with RESULT_OK and finishes the
                // host activity, so its caller receives the name.
                getActivity().setResult(Activity.RESULT_OK,intent);
                window.dismiss();
                getActivity().finish();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubmitTaskActivity.class);
                // The cast fails at runtime unless MyTask is Serializable.
                intent.putExtra("task", (Serializable) task);
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult with FINISH_TASK.
                startActivityForResult(intent,FINISH_TASK);
                window.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.showAsDropDown(lineLayout);
        window.setOutsideTouchable(true);
        backgroundAlpha(getActivity(), 0.3f);
        // Every dismiss path, a button, an outside touch or back, restores full alpha.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(getActivity(), 1f);
            }
        });

    }

    /**
     * 设置背景透明度
     * 0.0---1.0
     *
     * @param context
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // The window's own attributes are changed and then set back, because changes take effect
        // only through setAttributes.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity=getActivity();
        // Only RESULT_OK is handled; a FINISH_TASK result refetches so the lists follow the
        // server's current finishTime values.
        if(resultCode==Activity.RESULT_OK){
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
