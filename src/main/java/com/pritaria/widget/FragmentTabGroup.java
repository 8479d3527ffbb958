package com.pritaria.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用说明
 * <p>
 * <pre>
 *<p> 1) 在布局文件中加入 FragmentTabGroup，并在其中放入 RadioButton (水平排列)
 *<p> 2) 调用 setup() 设定 FragmentManager 和放置子 Fragment 的容器 id
 *<p> 3) 通过 addTab() / bindTab() 把 RadioButton 与子 Fragment 绑定
 *<p> 4) 选中某个 RadioButton 时显示对应的子 Fragment，其它的被隐藏
 *<p> 5) 不能再设置 OnCheckedChangeListener
 *<p> 6) Activity 重建后，子 Fragment 会按 tag 从 FragmentManager 重新找回
 *</pre>
 */

public class FragmentTabGroup extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
    Context context;
    FragmentManager fragmentManager;
    ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    int containerId;
    TabInfo lastTab;

    public FragmentTabGroup(Context context) {
        super(context);
        // Registers through super because this class's setOnCheckedChangeListener always throws;
        // tab switching depends on this being the only listener.
        super.setOnCheckedChangeListener(this);
        this.setOrientation(HORIZONTAL);
    }

    public FragmentTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener(this);
        this.setOrientation(HORIZONTAL);

    }

    /**
     * @param fm          Activity的fm
     * @param containerId 放置子Fragment的容器 id
     */
    public void setup(Context context, FragmentManager fm, int containerId) {
        this.fragmentManager = fm;
        this.containerId = containerId;
        this.context = context;
    }

    /**
     * @param btnId    对应的RadioBUtton ID
     * @param fragment 子Fragment的对象
     */
    public void addTab(int btnId, Fragment fragment) {
        addTab(null, btnId, fragment);
    }

    /**
     * @param fragment 子Fragment的对象
     * @param btnId    对应的RadioBUtton ID
     * @param tag      为空时使用 "Tab" + 序号
     */
    public void addTab(String tag, int btnId, Fragment fragment) {
        if (tag == null || "".equals(tag)) {
            // Default tags are "Tab" plus the current count, so the first unnamed tab gets "Tab0";
            // mixing explicit tags like "Tab1" with defaults can give two tabs the same tag, and
            // findFragmentByTag then restores only one.
            tag = "Tab" + tabs.size();
        }
        // The button is looked up among this group's descendants; an id outside the group yields
        // null and a later check event throws on tab.button.
        RadioButton button = (RadioButton) findViewById(btnId);
        TabInfo tab = new TabInfo(tag, button, fragment);
        addTab(tab);
    }

    /**
     * @param radioButtonId       对应的RadioBUtton ID
     * @param msgFragmentClass    子Fragment 的 Class
     * @param bundle              是Fragment 的参数
     */
    public void addTab(int radioButtonId, Class<? extends Fragment> msgFragmentClass, Bundle bundle) {
        addTab(null, radioButtonId, msgFragmentClass, bundle);
    }

    public void addTab(String tag, int radioButtonId, Class<? extends Fragment> msgFragmentClass, Bundle bundle) {
        if (tag == null || "".equals(tag)) {
            tag = "Tab" + tabs.size();
        }

        RadioButton button = (RadioButton) findViewById(radioButtonId);
        TabInfo tab = new TabInfo(tag, button, msgFragmentClass, bundle);
        addTab(tab);
    }

    public void bindTab(RadioButton button, Class<? extends Fragment> msgFragmentClass, Bundle bundle) {
        bindTab(button, null, msgFragmentClass, bundle);
    }

    public void bindTab(RadioButton button, String tag, Class<? extends Fragment> msgFragmentClass, Bundle bundle) {
        // 判断该 RadioButton 是否已经绑定过 Fragment
        for (int i = 0; i < tabs.size(); ++i) {
            TabInfo info = tabs.get(i);
            if (info.button == button) {
                throw new RuntimeException("RadioButton has bind another Fragment");
            }
        }
        if (tag == null || "".equals(tag)) {
            tag = "Tab" + tabs.size();
        }
        TabInfo tab = new TabInfo(tag, button, msgFragmentClass, bundle);
        addTab(tab);
    }

    /**
     * Adds a tab to the tab host. 把Fragment 加入到 Tab的集合中
     */
    private void addTab(TabInfo tab) {
        tabs.add(tab);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 1，先判断同一个RadioButton是否点了多次
        if (lastTab != null && lastTab.button.getId() == checkedId) {
            return;
        }
        TabInfo newTab = null;
        // 2，再判断用户点到了哪个RadioButton
        for (TabInfo tab : this.tabs) {
            if (tab.button.getId() == checkedId) {
                newTab = tab;
                break;
            }
        }

        // 3，找到对应的Tab后切换子Fragment
        if (newTab != null) {
            // 4，把子Fragment的事件一起提交，同样事务的原子性
            FragmentTransaction ft = switchContent(newTab, null);
            // commit() is asynchronous and throws if called after the host's state has been saved.
            ft.commit();
        }
    }

    /**
     * 用户点击Tab，实现替换Fragment 的功能
     *
     * @param newTabInfo 用户切换的新Tab
     * @param ft         是相关的事务，为空时新建
     * @return 未提交的事务
     */
    public FragmentTransaction switchContent(TabInfo newTabInfo, FragmentTransaction ft) {
        // Switching always uses hide/show; the detach/attach variant below is not called.
        return switchContent1(newTabInfo, ft);
    }

    /**
     * <p>用 detach / attach 切换子Fragment
     */
    private FragmentTransaction switchContent2(TabInfo newTabInfo, FragmentTransaction ft) {
        // 1，先判断是否 FragmentTransaction事务对象，不在再去创建事务
        if (ft == null) {
            ft = fragmentManager.beginTransaction();
        }

        // 2，把上一个的子Fragment detach 掉
        if (lastTab != null && lastTab.fragment != null) {
            // Detaching keeps the Fragment in the manager but destroys its view, so views are
            // rebuilt on each return to that tab.
            ft.detach(lastTab.fragment);
        }

        // 3，第一次点击时创建并加入子Fragment，之后只是重新 attach
        Fragment fragment = newTabInfo.fragment;
        if (fragment == null) {
            // Created lazily on first selection from the class and arguments; the class needs a
            // public no-argument constructor.
            fragment = Fragment.instantiate(context, newTabInfo.clazz.getName(), newTabInfo.args);
            newTabInfo.fragment = fragment;
            // Added under the tab's tag so onAttachedToWindow can find it again after recreation.
            ft.add(containerId, fragment, newTabInfo.tag);
        } else {
            ft.attach(fragment);
        }
        // 4，把新的Tab 设置为 当前Tab
        lastTab = newTabInfo;
        return ft;
    }

    /**
     * <p>用 hide / show 切换子Fragment
     */
    private FragmentTransaction switchContent1(TabInfo newTabInfo, FragmentTransaction ft) {
        // 1，没有子Fragment时先创建
        Fragment fragment = newTabInfo.fragment;
        if (fragment == null) {
            fragment = Fragment.instantiate(context, newTabInfo.clazz.getName(), newTabInfo.args);
            newTabInfo.fragment = fragment;
        }

        if (ft == null) {
            ft = fragmentManager.beginTransaction();
        }
        // A Fragment that is not yet added must be added, not shown; the Fragments of the other
        // tabs in this group are hidden first.
        if (!fragment.isAdded() && !fragment.isDetached()) { // 先判断是否被add过
            // Hides only the Fragments of this group's tabs.
            for (TabInfo t : tabs) {//隐藏以前任何一个
                if (t.fragment != null && t.fragment != fragment) {
                    ft.hide(t.fragment);
                }
            }
            ft.add(containerId, fragment, newTabInfo.tag);
        } else {
            for (TabInfo t : tabs) {//隐藏其它的Fragment
                // The target is skipped so the transaction does not hide and show the same
                // Fragment.
                if (t.fragment != null && t.fragment != fragment) {
                    ft.hide(t.fragment);
                }
            }
            if (fragment.isDetached()) {
                ft.attach(fragment);
            }
            ft.show(fragment);
        }
        // The current tab is updated before commit, so getCurrentTab reflects the pending switch.
        lastTab = newTabInfo;
        return ft;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Any outside listener would replace this one and stop tab switching, so it is refused.
        throw new RuntimeException(
                "FragmentTabGroup can not set OnCheckedChangeListener");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RadioButton button = null;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // Every direct child is cast to RadioButton; any other view type here throws
            // ClassCastException.
            RadioButton child = (RadioButton) this.getChildAt(i);
            if (child.isChecked()) {
                button = child;
                break;
            }
        }

        // An empty group does nothing; with children and nothing checked, the first child becomes
        // the current tab.
        if (childCount == 0) {
            return;
        }
        if (button == null) {
            button = (RadioButton) this.getChildAt(0);
        }
        FragmentTransaction ft = null;
        TabInfo newTab = null;
        // Activity 重建后 Fragment 已被恢复，按 tag 重新找回每个Tab对应的Fragment
        for (TabInfo tab : this.tabs) {
            // After recreation, the manager has restored the Fragments, so references created
            // before would be stale; each tab is re-bound by tag, and null means the tab is not
            // created yet.
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.button == button) {
                newTab = tab;
            } else {
                // Restored Fragments of the other tabs are detached so that only the selected tab
                // has a view after recreation.
                if (tab.fragment != null && !tab.fragment.isDetached()) {
                    if (ft == null) {
                        ft = fragmentManager.beginTransaction();
                    }
                    ft.detach(tab.fragment); // 未选中的Tab
                }
            }
        }
        if (newTab != null) {
            // The same transaction is reused so the detaches and the show are committed together.
            ft = switchContent(newTab, ft);
        }

        if (ft != null) {
            ft.commit();
        }
        return;
    }

    /**
     * One RadioButton bound to a Fragment class and its arguments; fragment stays null until the
     * tab is first shown.
     */
    public class TabInfo {
        RadioButton button;
        final String tag;
        final Class<? extends Fragment> clazz; //子Fragment的Class类
        final Bundle args; //自定义Fragment的参数
        Fragment fragment; // 自定义的 Fragment

        public TabInfo(String tag, RadioButton button, Class<? extends Fragment> clss, Bundle args) {
            this.tag = tag;
            this.clazz = clss;
            this.args = args;
            this.button = button;
        }

        public TabInfo(String tag, RadioButton button, Fragment fragment) {
            this.tag = tag;
            // Keeps the instance's class and arguments so the same tab can be instantiated again
            // if needed.
            this.clazz = (Class<? extends Fragment>) fragment.getClass();
            this.fragment = fragment;
            this.args = fragment.getArguments();
            this.button = button;

        }

        public Fragment getFragment() {
            return fragment;
        }

    }

    public TabInfo getCurrentTab() {
        return lastTab;
    }
}
