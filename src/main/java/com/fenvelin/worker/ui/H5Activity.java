/*
 * open packs the url and title into the intent. onCreate either reuses the H5Fragment that the
 * fragment manager restored into the container or builds a new one from those extras with
 * refreshing turned on. Back presses go to that fragment first, and the activity closes only when
 * the fragment declines them.
 */
package com.fenvelin.worker.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;

/**
 * Hosts one H5Fragment showing the web page "url" with the title "title"; back goes first to the
 * page's own history.
 */
public class H5Activity extends SuperActivity {

    H5Fragment fragment;

    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);

        // After recreation the framework has already put the old fragment back, so adding another
        // one would stack two.
        Fragment restored = getFragmentManager().findFragmentById(R.id.h5_container);
        if (restored instanceof H5Fragment) {
            fragment = (H5Fragment) restored;
        } else {
            Bundle args = new Bundle();
            args.putString("url", getIntent().getStringExtra("url"));
            args.putString("title", getIntent().getStringExtra("title"));
            args.putBoolean("refreshable", true);
            fragment = new H5Fragment();
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.h5_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment handled back itself, so the activity stays open.
        if (fragment != null && fragment.onBackPressed()) return;
        super.onBackPressed();
    }
}
