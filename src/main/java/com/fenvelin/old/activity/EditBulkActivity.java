package com.fenvelin.old.activity;

import com.fenvelin.old.BaseActivity;

/**
 * The package (group purchase) editor that EditServiceActivity names for text_edit_tuan. The
 * first commit holds no code or layout for it and nothing opens it (text_edit_tuan gets no
 * listener), so it is an empty screen.
 */
public class EditBulkActivity extends BaseActivity {
}
