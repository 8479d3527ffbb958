/*
 * Shows a dialog for creating a new album or editing an existing one. Constructors inflate the
 * layout and look up the title and two text fields; fill then puts the dialog in create mode
 * (null) or edit mode (an Album). On save, the click handler set in onStart checks both fields and
 * hands the input to an OnSaveListener, calling onCreate or onUpdate by whether an album was
 * filled.
 */
package com.fenvelin.old.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelin.old.AppUtil;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.Album;

public class AlbumDialog extends Dialog{
    /**
     * Inflated as the instance is built, after the Dialog constructor has run, so init and fill
     * can reach the views before the dialog is shown.
     */
    final View contentView = getLayoutInflater().inflate(R.layout.layout_add_album, null);
    TextView textTitle;
    EditText editDesc;
    EditText editName;
    Album album;
    OnSaveListener listener;
    public AlbumDialog(Context context, int theme) {
        super(context, R.style.dialog_style);
        init();
    }
    public AlbumDialog(Context context,boolean cancel,DialogInterface.OnCancelListener cancelListener){
        this(context,R.style.dialog_style);
        setCancelable(cancel);
        setOnCancelListener(cancelListener);
        init();
    }
    private void init(){
        textTitle = (TextView) contentView.findViewById(R.id.text_title);
        editDesc = (EditText) contentView.findViewById(R.id.edit_album_desc);
        editName = (EditText) contentView.findViewById(R.id.edit_album_name);
    }
    public AlbumDialog(Context context) {
        this(context, R.style.dialog_style);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Name is checked before description; on an empty field a toast is shown, that field takes
        // focus and no listener is called, and the dialog never dismisses itself on save, leaving
        // that to the listener.
        findViewById(R.id.edit_album_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editName.getText().toString();
                String desc = editDesc.getText().toString();
                if (TextUtils.isEmpty(name)){
                    AppUtil.toast(getContext(), "请填写相册名称");
                    editName.requestFocus();
                }else if (TextUtils.isEmpty(desc)){
                    AppUtil.toast(getContext(), "请填写相册描述");
                    editDesc.requestFocus();
                }else if (album == null){
                    if (listener != null){
                        listener.onCreate(AlbumDialog.this, name, desc);
                    }
                }else{
                    if (listener != null)
                        listener.onUpdate(AlbumDialog.this,album,name,desc);
                }
            }
        });
        findViewById(R.id.edit_album_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void clear(){
        textTitle.setText("新建相册");
        editName.setText("");
        editDesc.setText("");
    }
    /**
     * Call before showing to choose the mode; the stored album later decides which listener method
     * runs, and in edit mode the title shows the album's name.
     */
    void fill(Album album){
        this.album = album;
        if (album == null)
            clear();
        else{
            textTitle.setText(album.albumName);
            editDesc.setText(album.albumDesc);
            editName.setText(album.albumName);
        }
    }
    public void setOnSaveListener(OnSaveListener listener){
        this.listener = listener;
    }
    public interface OnSaveListener{
        void onCreate(Dialog dialog, String name,String desc);
        void onUpdate(Dialog dialog,Album album,String name,String desc);
    }
}
