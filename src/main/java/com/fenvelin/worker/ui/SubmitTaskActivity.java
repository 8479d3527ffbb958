/*
 * Finishes a task in one of two ways: with no pictures it calls the server at once, otherwise it
 * uploads them first and finishes from the upload's result event. Between submit() and onEvent()
 * the memo and the transaction tag are kept in fields. The tag marks that an upload is waiting and
 * is cleared as soon as one result is taken. The picked list is replaced whole by each picker
 * result and redrawn as thumbnails.
 */
package com.fenvelin.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.WeddingApi;
import com.fenvelin.worker.data.bean.MyTask;
import com.fenvelin.worker.data.bean.Picture;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.service.AliImgUpdService;
import com.fenvelin.worker.util.DateUtil;

import fenvelin.imagekit.FileImage;
import fenvelin.imagekit.selector.SelectorActivity;
import fenvelin.toolkit.DimenUtil;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Finishes one wedding task with a memo and optional pictures. Started for a result by
 * MyTaskFragment and AllTaskFragment with the Serializable extra "task" (MyTask); answers
 * RESULT_OK once the server has finished the task, so that they reload. The pictures are picked
 * with SelectorActivity and uploaded by AliImgUpdService before the task is finished with their
 * names.
 */
public class SubmitTaskActivity extends SuperActivity {

    /**
     * The request code for the picker. onActivityResult reacts only to this code.
     */
    static final int REQ_PICK = 1;
    static final int MAX_IMAGES = 9;

    /**
     * Read from the "task" extra in onCreate and used without a null check. The name, due date, id
     * and wedding id all come from it.
     */
    MyTask task;
    EditText editMemo;
    LinearLayout layoutImages;
    /**
     * Starts empty and never becomes null, because a null picker result is turned into an empty
     * list.
     */
    ArrayList<FileImage> images = new ArrayList<>();
    /** The upload this screen waits for; null when none is running. */
    String transaction;
    /**
     * The trimmed memo kept by submit() so that onEvent(), which runs later, can send it.
     */
    String memo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_task);
        task = (MyTask) getIntent().getSerializableExtra("task");

        editMemo = (EditText) findViewById(R.id.edit_memo);
        layoutImages = (LinearLayout) findViewById(R.id.layout_images);
        ((TextView) findViewById(R.id.text_name)).setText(task.getName());
        ((TextView) findViewById(R.id.text_date)).setText(DateUtil.getDay2(task.getEtime()) + "前完成");

        findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.text_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current list is handed to the picker along with REQ_PICK. Its answer comes
                // back through onActivityResult.
                SelectorActivity.open(SubmitTaskActivity.this, REQ_PICK, images, 1, MAX_IMAGES, true);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, Intent data) {
        if (requestCode == REQ_PICK && data != null) {
            ArrayList<FileImage> picked = data.getParcelableArrayListExtra("select_result");
            // The picker's list replaces the old one rather than adding to it.
            images = picked == null ? new ArrayList<FileImage>() : picked;
            showImages();
        }
    }

    /** One thumbnail per picked image, before the "add" button. */
    private void showImages() {
        // Removes every child except the last, which is the add button, so old thumbnails never
        // pile up.
        while (layoutImages.getChildCount() > 1) {
            layoutImages.removeViewAt(0);
        }
        int size = DimenUtil.dp2pxInt(60);
        for (int i = 0; i < images.size(); i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = DimenUtil.dp2pxInt(6);
            // Inserting at index i keeps each thumbnail in picking order, ahead of the add button.
            layoutImages.addView(image, i, lp);
            Glide.with(this).load(new File(images.get(i).getFilePath())).into(image);
        }
    }

    private void submit() {
        // A memo of only spaces trims to empty and is rejected.
        final String memo = editMemo.getText().toString().trim();
        if (TextUtils.isEmpty(memo)) {
            toast("请填写任务完成说明");
            return;
        }
        if (images.isEmpty()) {
            finishTask(memo, "");
            return;
        }
        this.memo = memo;
        // The tag carries the task id, for example "SubmitTask:42". A non-null value is what lets
        // onEvent act.
        transaction = "SubmitTask:" + task.getId();
        // The dialog stays open through the upload and the finish call. It is dismissed in onEvent
        // on failure or in finishTask's completed().
        progress.get().show();
        AliImgUpdService.start(this, images, transaction);
    }

    /**
     * The pictures' upload; on success the task is finished with their names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AliImgUpdService.UploadResult result) {
        // Results that arrive when no upload of this screen is waiting are ignored.
        if (transaction == null) {
            return;
        }
        // Cleared before anything else, so a second result for the same upload is dropped.
        transaction = null;
        if (!result.isSuccess) {
            // The picked images are kept, so pressing submit again uploads them again.
            progress.get().dismiss();
            toast("图片上传失败，请重试");
            return;
        }
        StringBuilder files = new StringBuilder();
        for (Picture picture : result.data) {
            // Names are joined with commas and no trailing one, so "a.jpg" and "b.jpg" become
            // "a.jpg,b.jpg".
            if (files.length() > 0) {
                files.append(',');
            }
            files.append(picture.getFileName());
        }
        finishTask(memo, files.toString());
    }

    /**
     * files: the uploaded pictures' names joined by commas, empty when there are none.
     */
    private void finishTask(String memo, String files) {
        // On the upload path the dialog is already showing. On the path without images this is
        // where it opens.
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
                // RESULT_OK is set only after the server accepts, which is the signal the calling
                // lists wait for.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void faild(String code, String desc) {
                // Falls back to "提交失败" when the server gives no description.
                toast(TextUtils.isEmpty(desc) ? "提交失败" : desc);
            }

            @Override
            public void error(Throwable e) {
                toast("网络错误，请重试");
            }
        }.accept(observable);
    }
}
