/*
 * Shows a tab's content with the platform fragment manager. It reuses the fragment held in the
 * TabInfo, else one found by the tab's tag, else instantiates the tab's class with its args. It
 * then hides the current tab's fragment and adds or shows the target in one committed transaction.
 */
package fenvelin.viewkit;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class AppFragmentTabBinder extends FragmentTabBinderBase<Fragment> {

    final FragmentManager fragmentManager;

    public AppFragmentTabBinder(FragmentManager fragmentManager, int containerId, TabGroup tabGroup) {
        super(containerId, tabGroup);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void switchContent(TabInfo tabInfo) {
        if (tabInfo.fragment == null) {
            tabInfo.fragment = fragmentManager.findFragmentByTag(tabInfo.tag);
        }
        Fragment to = tabInfo.fragment;
        if (to == null) {
            to = tabInfo.fragment = Fragment.instantiate(context, tabInfo.clazz.getName(), tabInfo.args);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        TabInfo currentTab = getCurrentTab();
        if (currentTab != null) {
            transaction.hide(currentTab.fragment);
        }
        // Adding an already added fragment would throw, so one restored by tag or shown before is
        // shown instead.
        if (!to.isAdded()) { // 先判断是否被add过
            transaction.add(containerId, to, tabInfo.tag);
        } else {
            transaction.show(to);
        }
        transaction.commit();
    }
}
