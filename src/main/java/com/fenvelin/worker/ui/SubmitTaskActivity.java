package com.fenvelin.worker.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.WeddingApi;
import com.fenvelin.worker.data.bean.MyTask;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.util.DateUtil;

import rx.Observable;

/**
 * Finishes one wedding task with a memo. Started for a result by MyTaskFragment and
 * AllTaskFragment with the Serializable extra "task" (MyTask); answers RESULT_OK once the server
 * has finished the task, so that they reload.
 */
public class SubmitTaskActivity extends SuperActivity {

    MyTask task;
    EditText editMemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_task);
        task = (MyTask) getIntent().getSerializableExtra("task");

        editMemo = (EditText) findViewById(R.id.edit_memo);
        ((TextView) findViewById(R.id.text_name)).setText(task.getName());
        ((TextView) findViewById(R.id.text_date)).setText(DateUtil.getDay2(task.getEtime()) + "前完成");

        findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String memo = editMemo.getText().toString().trim();
        if (TextUtils.isEmpty(memo)) {
            toast("请填写任务完成说明");
            return;
        }
        finishTask(memo, "");
    }

    /**
     * files: the uploaded pictures' names joined by commas, empty when there are none.
     */
    private void finishTask(String memo, String files) {
        progress.get().show();
        Observable<Result<Object>> observable = Server.getService(WeddingApi.class)
                .finishTask(task.getId(), memo, task.getWeddingId(), files);
        new AutoCallback<Object>(this) {
            @Override
            public void completed() {
                progress.get().dismiss();
            }

            @Override
            public void success(Object data) {
                toast("提交成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void faild(String code, String desc) {
                toast(TextUtils.isEmpty(desc) ? "提交失败" : desc);
            }

            @Override
            public void error(Throwable e) {
                toast("网络错误，请重试");
            }
        }.accept(observable);
    }
}
