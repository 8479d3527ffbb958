/*
 * Shows three fragment-backed tabs as RadioButtons in a FragmentTabGroup, with a sliding underline
 * under the checked tab. setupTab creates the buttons and binds each one to its fragment class. It
 * then adds an indicator one third of the screen wide to the tab group's parent, and finally
 * checks the first tab. Each time a button becomes checked, the listener moves the indicator's
 * left margin to that button's left edge.
 */
package com.fenvelin.old.activity;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvelin.old.Constants;
import com.fenvelin.old.R;
import com.fenvelin.old.fragment.AreaFragment;
import com.fenvelin.old.fragment.OInfoFragment;
import com.fenvelin.old.fragment.ServiceFragment;
import com.fenvelin.old.util.DimensionUtil;
import com.fenvelin.old.widget.FragmentTabGroup;

public class ProInfoActivity extends FragmentActivity implements Constants {

    View indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_proinfo);
        
        findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        setupTab();

    }

    /**
     * Only the transition to checked moves the indicator. getLeft is read at that moment, so the
     * margin follows the laid-out position of the button.
     */
    final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                lp.leftMargin = buttonView.getLeft();
                indicator.setLayoutParams(lp);
            }
        }
    };

    private void setupTab() {
        FragmentTabGroup tabGroup = (FragmentTabGroup) findViewById(R.id.tab_group);
        tabGroup.setup(this, getSupportFragmentManager(), R.id.tab_contianer);

        String[] titles = {"服务列表", "服务地区", "其他信息"};
        // The fixed ids are distinct per tab, which lets the radio group track which button is
        // checked.
        int[] ids = {1024, 1025, 1026};
        @SuppressWarnings("rawtypes")
        Class[] clazz = {ServiceFragment.class, AreaFragment.class, OInfoFragment.class};

        int dp = (int) DimensionUtil.dip2px(1);

        // Checked tab text is green and all other tabs are gray.
        ColorStateList csl = new ColorStateList(new int[][] { new int[] { android.R.attr.state_checked }, new int[] {} },
                new int[] { 0xFF4EBB7F, 0xFF888888 });

        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];

            RadioButton button = new RadioButton(this);
            // An empty drawable replaces the radio circle, so only the text shows.
            button.setButtonDrawable(new ColorDrawable());
            button.setText(title);
            button.setTextColor(csl);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // A width of 0 with weight 1 gives the three tabs equal widths.
            button.setLayoutParams(new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
            button.setPadding(0 * dp, 10 * dp, 0 * dp, 10 * dp);
            button.setGravity(Gravity.CENTER);
            button.setId(ids[i]);

            button.setOnCheckedChangeListener(onCheckedChangeListener);
            
            tabGroup.addView(button);
            tabGroup.bindTab(button, clazz[i], null);
        }

        // The indicator gets FrameLayout params, and the listener casts back to them, so this
        // parent is expected to be a FrameLayout.
        ViewGroup parent = (ViewGroup) tabGroup.getParent();

        DisplayMetrics dm = getResources().getDisplayMetrics();

        indicator = new View(this);
        // The width is one tab's share of the screen and the height is 3 dp, pinned bottom-left: a
        // 1080 px screen gives 360 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (dm.widthPixels * 1f / titles.length), dp * 3, Gravity.LEFT
                | Gravity.BOTTOM);
        indicator.setLayoutParams(lp);
        indicator.setBackgroundColor(0xFF4EBB7F);
        // The indicator is added and assigned before the first tab is checked, because checking
        // fires the listener, which reads indicator.
        parent.addView(indicator);

        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
    }

}
