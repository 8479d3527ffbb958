/*
 * Same switching as the platform variant, using the support library fragment manager. The fragment
 * comes from the TabInfo, else by tag lookup, else by instantiating the tab's class. The old tab's
 * fragment is hidden and the new one is added or shown in a single commit.
 */
package fenvelin.viewkit;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentTabBinder extends FragmentTabBinderBase<android.support.v4.app.Fragment> {

    final FragmentManager fragmentManager;

    public FragmentTabBinder(FragmentManager fragmentManager, int containerId, TabGroup tabGroup) {
        super(containerId, tabGroup);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void switchContent(TabInfo tabInfo) {
        Fragment to = tabInfo.fragment;
        if (to == null) {
            to = tabInfo.fragment = fragmentManager.findFragmentByTag(tabInfo.tag);
        }
        if (to == null) {
            to = tabInfo.fragment = Fragment.instantiate(context, tabInfo.clazz.getName(), tabInfo.args);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Still the tab being left, because the base class updates currentTab only after this
        // method returns.
        TabInfo currentTab = getCurrentTab();
        if (currentTab != null) {
            transaction.hide(currentTab.fragment);
        }
        // A fragment found by tag is usually already added, so it is shown rather than added a
        // second time.
        if (!to.isAdded()) { // 先判断是否被add过
            transaction.add(containerId, to, tabInfo.tag);
        } else {
            transaction.show(to);
        }
        transaction.commit();
    }
}
