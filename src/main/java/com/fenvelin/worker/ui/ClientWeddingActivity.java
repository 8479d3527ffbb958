/*
 * Fills the header from the launching intent's extras, wires the back and info buttons, and stacks
 * two task fragments for the same wedding in one container. A radio group picks which fragment is
 * visible. Both its listener and the first call in onCreate go through showTab, which hides one
 * fragment and shows the other, so only one list is visible at a time.
 */
package com.fenvelin.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvelin.worker.R;
import com.fenvelin.worker.fragment.AllTaskFragment;
import com.fenvelin.worker.fragment.MyTaskFragment;

/**
 * A wedding reached from its team chat row: the chat's icon and latest message, and the wedding's
 * tasks, mine or all, in two tabs. The title bar leads to the wedding's details.
 * Extras: "icon", "teamId", "wedDate", "weddingId", "msgText", "timeText", "popText".
 */
public class ClientWeddingActivity extends FragmentActivity {

    /**
     * Tags under which the two fragments are added and by which showTab finds them again, also
     * after the activity is recreated.
     */
    static final String TAG_MY = "MyTask";
    static final String TAG_ALL = "AllTask";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_wedding);

        final Intent intent = getIntent();
        // Final so the info button's listener can pass it on; the same id also feeds both task
        // fragments.
        final String weddingId = intent.getStringExtra("weddingId");

        ((TextView) findViewById(R.id.text_title)).setText(intent.getStringExtra("wedDate"));
        ((TextView) findViewById(R.id.text_msg)).setText(intent.getStringExtra("msgText"));
        ((TextView) findViewById(R.id.text_time)).setText(intent.getStringExtra("timeText"));
        TextView popText = (TextView) findViewById(R.id.text_pop);
        String pop = intent.getStringExtra("popText");
        popText.setText(pop);
        // A missing or empty popText hides the badge instead of leaving an empty view on screen.
        popText.setVisibility(TextUtils.isEmpty(pop) ? View.GONE : View.VISIBLE);
        Glide.with(this).load(intent.getStringExtra("icon")).into((ImageView) findViewById(R.id.img_icon));

        findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.text_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent info = new Intent(ClientWeddingActivity.this, WeddingInfoActivity.class);
                info.putExtra("weddingId", weddingId);
                startActivity(info);
            }
        });

        // Both task lists are added once and then shown or hidden, so each keeps its loaded rows.
        final FragmentManager fm = getSupportFragmentManager();
        // On recreation the fragment manager brings both fragments back itself, so adding them
        // again would stack duplicates.
        if (savedInstanceState == null) {
            // commitNow runs the adds at once, so showTab, still inside onCreate, can already find
            // both fragments by tag.
            fm.beginTransaction()
                    .add(R.id.task_container, MyTaskFragment.getInstance(weddingId), TAG_MY)
                    .add(R.id.task_container, AllTaskFragment.getInstance(weddingId), TAG_ALL)
                    .commitNow();
        }
        RadioGroup tabs = (RadioGroup) findViewById(R.id.radio_tasks);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(fm, checkedId);
            }
        });
        // Applies the initially checked tab right away, because the listener fires only on later
        // changes.
        showTab(fm, tabs.getCheckedRadioButtonId());
    }

    private void showTab(FragmentManager fm, int checkedId) {
        Fragment my = fm.findFragmentByTag(TAG_MY);
        Fragment all = fm.findFragmentByTag(TAG_ALL);
        // Any id other than radio_all, including -1 when nothing is checked, shows my tasks.
        if (checkedId == R.id.radio_all) {
            fm.beginTransaction().hide(my).show(all).commit();
        } else {
            fm.beginTransaction().hide(all).show(my).commit();
        }
    }
}
