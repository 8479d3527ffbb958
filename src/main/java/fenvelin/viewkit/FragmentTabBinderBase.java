/*
 * Keeps a list of tabs, each pairing a RadioButton in a TabGroup with either a fragment or a
 * fragment class plus args, and switches content when the checked button changes. The constructor
 * installs its own check listener on the group. On a change, that listener finds the tab whose
 * button id matches, calls the subclass's switchContent, records the tab as current and then
 * forwards the event to the listener set here. A check with no matching tab is ignored, so tabs
 * must be bound before their button is checked.
 */
package fenvelin.viewkit;

import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;

import java.util.ArrayList;

public abstract class FragmentTabBinderBase<Fragment> {
    public final int             containerId;
    public final TabGroup        tabGroup;
    public final Context         context;
    /**
     * Kept in bind order; a default tag is built from the list size at bind time.
     */
    ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    /**
     * Null until the first switch. During switchContent it still holds the tab being left.
     */
    TabInfo      currentTab;
    TabGroup.OnCheckedChangeListener listener;

    /**
     * The class-based constructor leaves fragment null for switchContent to resolve lazily. The
     * fragment-based one leaves clazz and args null, so the fragment passed to it must be non-null
     * or switchContent would try to instantiate a null class.
     */
    public class TabInfo {
        public final String        tag;
        public Class<? extends Fragment> clazz;
        public Bundle              args;
        public final RadioButton button;
        public       Fragment      fragment;

        public TabInfo(String _tag, RadioButton button, Class<? extends Fragment> _class, Bundle _args) {
            this.tag = _tag;
            this.clazz = _class;
            this.args = _args;
            this.button = button;
        }

        public TabInfo(String _tag, RadioButton button, Fragment fragment) {
            this.tag = _tag;
            this.fragment = fragment;
            this.button = button;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    public FragmentTabBinderBase(int containerId, TabGroup tabGroup) {
        this.containerId = containerId;
        this.tabGroup = tabGroup;
        context = tabGroup.getContext();
        // Takes the group's own listener slot, so outside code should listen through
        // setOnCheckedChangeListener on this binder, not on the group.
        this.tabGroup.setOnCheckedChangeListener(new TabGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(TabGroup group, int checkedId) {
                // Re-checking the current button does nothing, and the outside listener is not
                // told.
                if (currentTab != null &&
                        currentTab.button.getId() == checkedId) return;
                TabInfo newTab = null;
                for (TabInfo tab : tabs) {
                    if (tab.button.getId() == checkedId) {
                        newTab = tab;
                        break;
                    }
                }
                if (newTab != null) {
                    // switchContent runs before currentTab moves, so the subclass can still hide
                    // the old tab through getCurrentTab.
                    switchContent(newTab);
                    currentTab = newTab;
                    if(listener != null){
                        listener.onCheckedChanged(group, checkedId);
                    }
                }
            }
        });
    }

    /**
     * 绑定一个Tab
     *
     * @param buttonId
     * @param _class
     */
    public void bindTab(int buttonId, Class<? extends Fragment> _class) {
        bindTab(buttonId, null, _class, null);
    }

    /**
     * 绑定一个Tab
     *
     * @param buttonId
     * @param _class
     * @param args
     */
    public void bindTab(int buttonId, Class<? extends Fragment> _class, Bundle args) {
        bindTab(buttonId, null, _class, args);
    }

    /**
     * 绑定一个Tab
     *
     * @param buttonId
     * @param tab
     */
    public void bindTab(int buttonId, Fragment tab) {
        bindTab(buttonId, null, tab);
    }

    /**
     * 绑定一个Tab
     *
     * @param buttonId
     * @param tag
     * @param _class
     * @param args
     */
    public void bindTab(int buttonId, String tag, Class<? extends Fragment> _class, Bundle args) {
        // The cast requires the id to belong to a RadioButton inside the group.
        RadioButton button = (RadioButton) tabGroup.findViewById(buttonId);
        bindTab(button, tag, _class, args);
    }

    /**
     * 绑定一个Tab
     *
     * @param buttonId
     * @param tag
     * @param tab
     */
    public void bindTab(int buttonId, String tag, Fragment tab) {
        RadioButton button = (RadioButton) tabGroup.findViewById(buttonId);
        bindTab(button, tag, tab);
    }

    /**
     * 绑定一个Tab
     *
     * @param button
     * @param _class
     * @param args
     */
    public void bindTab(RadioButton button, Class<? extends Fragment> _class, Bundle args) {
        bindTab(button, null, _class, args);
    }

    /**
     * 绑定一个Tab
     *
     * @param button
     * @param tab
     */
    public void bindTab(RadioButton button, Fragment tab) {
        bindTab(button, null, tab);
    }

    /**
     * 绑定一个Tab
     *
     * @param button
     * @param tag
     * @param _class
     * @param args
     */
    public void bindTab(RadioButton button, String tag, Class<? extends Fragment> _class, Bundle args) {
        // Buttons are compared by identity; binding the same button a second time throws.
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            if (tab.button == button) {
                throw new RuntimeException("RadioButton has bind another Fragment");
            }
        }
        // Example: binding a third tab with no tag names it "Tab2". Subclasses look fragments up
        // by this tag, so binding in the same order yields the same tags again.
        if (tag == null || "".equals(tag)) {
            tag = "Tab" + tabs.size();
        }
        TabInfo newTab = new TabInfo(tag, button, _class, args);
        addTab(newTab);
    }

    /**
     * 绑定一个Tab
     *
     * @param button
     * @param tag
     * @param tab
     */
    public void bindTab(RadioButton button, String tag, Fragment tab) {
        // Same duplicate-button check as the class-based overload.
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tabInfo = tabs.get(i);
            if (tabInfo.button == button) {
                throw new RuntimeException("RadioButton has bind another Fragment");
            }
        }
        if (tag == null || "".equals(tag)) {
            tag = "Tab" + tabs.size();
        }
        TabInfo newTab = new TabInfo(tag, button, tab);
        addTab(newTab);
    }

    private void addTab(TabInfo newTab) {
        tabs.add(newTab);
    }

    /**
     * Called after each real tab switch, never for a re-check of the current tab or for an id with
     * no bound tab.
     */
    public void setOnCheckedChangeListener(TabGroup.OnCheckedChangeListener listener){
        this.listener = listener;
    }

    public TabInfo getCurrentTab() {
        return currentTab;
    }

    /**
     * Called with the new tab while getCurrentTab still returns the old one, or null on the first
     * switch.
     */
    public abstract void switchContent(TabInfo tabInfo);
}
