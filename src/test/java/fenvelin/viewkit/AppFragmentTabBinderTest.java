/*
 * Checks that AppFragmentTabBinder shows the fragment bound to whichever TabGroup tab is checked
 * and hides the others. This includes a tab whose RadioButton sits one level down inside a
 * FrameLayout. Fragments are found by the tags Tab0 and Tab1, which follow the order of the
 * bindTab calls, and a listener set on the binder records each switch.
 */
package fenvelin.viewkit;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppFragmentTabBinderTest {

    public static class FirstFragment extends Fragment {
    }

    public static class SecondFragment extends Fragment {
    }

    @Test
    public void checkAndClickSwitchTabs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout content = new FrameLayout(activity);
        // Views built in code have no ids, so the fragment container and the tabs each get one by
        // hand; the binder reaches them only through these ids.
        content.setId(0x7e000001);
        TabGroup tabGroup = new TabGroup(activity);
        // The second button sits inside a FrameLayout, as a tab with a red dot does.
        RadioButton first = new RadioButton(activity);
        first.setId(0x7e000002);
        RadioButton second = new RadioButton(activity);
        second.setId(0x7e000003);
        FrameLayout holder = new FrameLayout(activity);
        holder.addView(second);
        tabGroup.addView(first);
        tabGroup.addView(holder);
        root.addView(content);
        root.addView(tabGroup);
        activity.setContentView(root);

        FragmentManager fm = activity.getFragmentManager();
        AppFragmentTabBinder binder = new AppFragmentTabBinder(fm, content.getId(), tabGroup);
        binder.bindTab(first.getId(), FirstFragment.class);
        binder.bindTab(second.getId(), SecondFragment.class);
        final List<Integer> switched = new ArrayList<Integer>();
        binder.setOnCheckedChangeListener(new TabGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(TabGroup group, int checkedId) {
                switched.add(checkedId);
            }
        });

        tabGroup.check(first.getId());
        // Fragment transactions are committed asynchronously; executing them here applies them
        // before the checks.
        fm.executePendingTransactions();
        Fragment a = fm.findFragmentByTag("Tab0");
        assertTrue(a instanceof FirstFragment);
        assertTrue(a.isAdded() && !a.isHidden());
        assertTrue(first.isChecked());

        // Clicking the nested button must also uncheck the first one, even though the two are not
        // siblings.
        second.performClick();
        fm.executePendingTransactions();
        Fragment b = fm.findFragmentByTag("Tab1");
        assertTrue(b instanceof SecondFragment);
        assertTrue(b.isAdded() && !b.isHidden());
        // The first fragment is hidden, not removed, so the same instance is shown again below.
        assertTrue(a.isHidden());
        assertFalse(first.isChecked());
        assertTrue(second.isChecked());

        first.performClick();
        fm.executePendingTransactions();
        assertTrue(a.isAdded() && !a.isHidden());
        assertTrue(b.isHidden());
        // The listener is called once for check and once for each click, so three times in all,
        // and the last call is for the first tab.
        assertEquals(3, switched.size());
        assertEquals(first.getId(), (int) switched.get(2));
    }
}
