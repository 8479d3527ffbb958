package com.fenvelin.worker.ui;

import android.os.Bundle;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;

/**
 * The client list, opened from the "more" tab's customer tile; its layout holds ClientsFragment.
 */
public class ClientsActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies the whole screen; nothing else is set up here.
        setContentView(R.layout.activity_clients);
    }
}
