/*
 * Shows the images picked for an album as editable rows and hands them to UploadService. It reads
 * the image list and album from the launching intent and closes at once if either is missing. It
 * then inflates one row per image, with a thumbnail and a name field filled with the file name
 * minus its extension. On upload it collects the trimmed names in row order and starts the service
 * with the images, the names, the session token and the album id. It then finishes with RESULT_OK;
 * nameEdits and allPath must stay in the same order.
 */
package com.fenvelin.old.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.Album;
import com.fenvelin.old.service.UploadService;

import fenvelin.imagekit.FileImage;

import java.io.File;
import java.util.ArrayList;

/**
 * Names the picked images ("all_path") before they go to the album ("album"): one row per image
 * with its name, which starts as the file's name. Upload hands them to UploadService, which sends
 * them in the background, and returns RESULT_OK.
 */
public class UploadActivity extends BaseActivity {

    ArrayList<FileImage> allPath;
    Album album;
    /**
     * One name field per image, added in allPath order, so field i names image i when upload
     * builds the parallel name array.
     */
    final ArrayList<EditText> nameEdits = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        allPath = getIntent().getParcelableArrayListExtra("all_path");
        album = getIntent().getParcelableExtra("album");
        // Without both extras there are no rows to build and no album id to upload to, so the
        // screen closes before touching the layout.
        if (allPath == null || album == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.text_title)).setText(album.albumName);
        LinearLayout layoutImages = (LinearLayout) findViewById(R.id.layout_images);
        for (FileImage image : allPath) {
            View row = getLayoutInflater().inflate(R.layout.layout_upload_item, layoutImages, false);
            getAquery().id((ImageView) row.findViewById(R.id.image_photo)).image(new File(image.getFilePath()), 160);
            EditText editName = (EditText) row.findViewById(R.id.edit_photo_name);
            String name = image.getName();
            // The extension is cut only when the dot is past the first character: "IMG_01.jpg"
            // gives "IMG_01", while ".hidden" (dot at 0) and "photo" (dot at -1) keep the whole
            // name.
            int dot = name.lastIndexOf('.');
            editName.setText(dot > 0 ? name.substring(0, dot) : name);
            nameEdits.add(editName);
            layoutImages.addView(row);
        }
        findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    private void upload() {
        // Names are read at the moment of the press, so the user's edits count; trimming can leave
        // an empty name, which is sent as is.
        String[] allName = new String[nameEdits.size()];
        for (int i = 0; i < allName.length; i++) {
            allName[i] = nameEdits.get(i).getText().toString().trim();
        }
        Intent intent = new Intent(this, UploadService.class);
        intent.putParcelableArrayListExtra("all_path", allPath);
        intent.putExtra("all_name", allName);
        intent.putExtra("token", BaseApp.getInstance().getToken());
        intent.putExtra("albumId", album.albumId);
        startService(intent);
        toast("照片正在后台上传");
        // The result only means the background upload was started, not that it finished.
        setResult(RESULT_OK);
        finish();
    }
}
