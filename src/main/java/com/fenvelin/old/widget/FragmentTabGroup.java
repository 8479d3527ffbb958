/*
 * Turns a RadioGroup into a tab bar whose checked RadioButton decides which Fragment is shown in a
 * container view. Call setup first, then register tabs through addTab or bindTab, which stores
 * each tab as a TabInfo. The group is its own checked-change listener. onCheckedChanged finds the
 * TabInfo for the checked button and commits the transaction built by switchContent, which hides
 * the other fragments and adds or shows the target. When the view is attached, onAttachedToWindow
 * links fragments the FragmentManager already holds to their tabs by tag, detaches the non-current
 * ones, and shows the current tab in one transaction.
 */
package com.fenvelin.old.widget;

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

public class FragmentTabGroup extends RadioGroup implements RadioGroup.OnCheckedChangeListener{
	
	int containerId;
	/**
	 * The tab most recently passed to switchContent; it is null until the first switch.
	 */
	TabInfo lastTab;
	Context context;
	FragmentManager fragmentManager;
	ArrayList<TabInfo> tabs = new ArrayList<>();

	public FragmentTabGroup(Context context) {
		super(context);
        // Calls the superclass method directly, because the override below always throws.
        super.setOnCheckedChangeListener(this);
		setOrientation(HORIZONTAL);
	}

	public FragmentTabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
        super.setOnCheckedChangeListener(this);
		setOrientation(HORIZONTAL);
	}
	
	/**
	 * @param containerId 管理的容器的ID
	 */
	public void setup(Context context, FragmentManager fragmentManager, int containerId) {
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
		this.context = context;
	}
	
	public void addTab(int radioButtonId, Fragment frag) {
		addTab(null, radioButtonId, frag);
	}

	public void addTab(String tabId, int radioButtonId, Fragment frag) {
		if (tabId == null || "".equals(tabId)) {
			// A missing tag becomes "Tab" plus the current tab count, so the third tab added gets
			// "Tab2"; the tag is also the fragment tag that onAttachedToWindow looks up.
			tabId = "Tab" + tabs.size();
		}

		// findViewById searches only this group's own hierarchy, and the cast requires the id to
		// belong to a RadioButton.
		RadioButton btn = (RadioButton) findViewById(radioButtonId);

		TabInfo tabInfo = new TabInfo(tabId, btn, frag);
        addTab(tabInfo);
	}

	public void addTab(int radioButtonId, Class<? extends Fragment> clazz, Bundle args) {
		addTab(null, radioButtonId, clazz, args);
	}

	public void addTab(String tabId, int radioButtonId, Class<? extends Fragment> clazz, Bundle args) {
		if (tabId == null || "".equals(tabId)) {
			tabId = "Tab" + tabs.size();
		}

		RadioButton btn = (RadioButton) findViewById(radioButtonId);

		TabInfo tabInfo = new TabInfo(tabId, btn, clazz, args);
        addTab(tabInfo);
	}

    public void bindTab(RadioButton btn, Class<? extends Fragment> clazz, Bundle args) {
        bindTab(btn, null, clazz, args);
    }

    public void bindTab(RadioButton btn, String tabId, Class<? extends Fragment> clazz, Bundle args) {
        // Buttons are compared by identity, so binding the same RadioButton twice throws; the
        // addTab overloads make no such check.
        for(int i = 0; i < tabs.size(); i++){
            TabInfo tabInfo = tabs.get(i);
            if (tabInfo.button == btn) {
                throw new RuntimeException("RadioButton has bind another Fragment");
            }
        }

        if (tabId == null || "".equals(tabId)) {
            tabId = "Tab" + tabs.size();
        }

        TabInfo tabInfo = new TabInfo(tabId, btn, clazz, args);
        addTab(tabInfo);
    }

    private void addTab(TabInfo tabInfo) {
        tabs.add(tabInfo);
    }

    @Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Rechecking the current tab does nothing; an id that matches no tab, such as -1 after
		// clearCheck, also leaves the content unchanged.
		if (lastTab != null && lastTab.button.getId() == checkedId) {
			return;
		}
		TabInfo currentTab = null;
		for(TabInfo tabInfo : tabs){
			if(tabInfo.button.getId() == checkedId){
				currentTab = tabInfo;
				break;
			}
		}
		if(currentTab != null){
			switchContent(currentTab, null).commit();
		}
	}

	/**
	 * 切换内容
	 */
	public FragmentTransaction switchContent(TabInfo tab, FragmentTransaction ft) {
		return switchContent1(tab, ft);
	}

	private FragmentTransaction switchContent1(TabInfo tab, FragmentTransaction ft) {
		Fragment to = tab.fragment;
		if(to == null){
			// The first selection creates the fragment from the tab's class and arguments and
			// caches it in the tab, so later switches reuse that instance.
			to = Fragment.instantiate(context, tab.clazz.getName(), tab.args);
			tab.fragment = to;
		}
		if (ft == null) {
			ft = fragmentManager.beginTransaction();
		}

		// A fragment that is neither added nor detached is new, so every fragment the manager
		// holds is hidden and the new one is added under the tab's tag. Otherwise the others are
		// hidden, and the target is reattached if needed and shown.
		if (!to.isAdded() && !to.isDetached()) {    // 先判断是否被add过
			List<Fragment> list = fragmentManager.getFragments();
			if(list != null){
				for (Fragment f : list) {
					ft.hide(f);
				}
			}
			ft.add(containerId, to, tab.tag);
		} else {
			List<Fragment> list = fragmentManager.getFragments();
			if(list != null){
				for (Fragment f : list) {
					if(f != to){
						ft.hide(f);
					}
				}
			}
			if (to.isDetached()) {
				ft.attach(to);
			}
			ft.show(to);
		}
		lastTab = tab;
		return ft;
	}

	private FragmentTransaction switchContent2(TabInfo tab, FragmentTransaction ft) {
		if (ft == null) {
			ft = fragmentManager.beginTransaction();
		}
		if (lastTab != null && lastTab.fragment != null) {
			ft.detach(lastTab.fragment);
		}
		Fragment to = tab.fragment;
		if (to == null) {
			to = Fragment.instantiate(context, tab.clazz.getName(), tab.args);
			tab.fragment = to;
			ft.add(containerId, to, tab.tag);
		} else {
			ft.attach(to);
		}

		lastTab = tab;
		return ft;
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		// Replacing the listener would break tab switching, so any outside listener is rejected.
		throw new RuntimeException(FragmentTabGroup.class.getSimpleName() + " can not set OnCheckedChangeListener");
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		//查找当前的RadioButton
		RadioButton currentButton = null;
		int c = getChildCount();
		for(int i = 0; i < c; i++){
			// Every child must be a RadioButton, or this cast throws ClassCastException.
			RadioButton btn = (RadioButton)getChildAt(i);
			if(btn.isChecked()){
				currentButton = btn;
				break;
			}
		}
		
		//当前的RadioButton允许为null, 默认设置用第一个RadioButton.
		if(c == 0){
			return ;
		}
		if(currentButton == null){
			currentButton = (RadioButton)getChildAt(0);
		}
		
		//从FragmentManager中获取已经存在的Fragment，并设置给对应的TabInfo.
		//并detach所有非当前的Fragment.
		FragmentTransaction ft = null;
		TabInfo currentTab = null;
		for(TabInfo tab : tabs){
			// Fragments restored by the FragmentManager are found by tag and reused, so restoring
			// does not create a second copy.
			Fragment found = this.fragmentManager.findFragmentByTag(tab.tag);
			if(found != null){
				tab.fragment = found;
			}
			if(tab.button == currentButton){
				currentTab = tab;
			}else if (tab.fragment != null && !tab.fragment.isDetached()) {
				if(ft == null){
					ft = this.fragmentManager.beginTransaction();
				}
				ft.detach(tab.fragment);
			}
		}
		
		// If the chosen button belongs to no tab, only the detaches are committed and no content
		// is shown.
		if(currentTab != null){
			ft = switchContent(currentTab, ft);
		}
		
		if (ft != null) {
			ft.commit();
		}
	}
	
	/**
	 * Holds a tab's tag, its fragment class and arguments, its button, and its lazily created
	 * fragment.
	 */
	public class TabInfo{
		final String tag;
		final Class<? extends Fragment> clazz;
		final Bundle args;
		
		RadioButton button;
		Fragment fragment;
		
		public TabInfo(String tag, RadioButton button, Class<? extends Fragment> clss, Bundle args){
			this.tag = tag;
			this.clazz = clss;
			this.args = args;
			
			this.button = button;
		}
		
		/**
		 * Takes the class and arguments from the given fragment, so the tab holds everything
		 * needed to create it again.
		 */
		public TabInfo(String tag, RadioButton button, Fragment fragment){
			this.tag = tag;
			this.clazz = fragment.getClass();
			this.fragment = fragment;
			this.args = fragment.getArguments();
			
			this.button = button;
		}
		
		public Fragment getFragment(){
			return fragment;
		}
	}

	public TabInfo getCurrentTab(){
		return lastTab;
	}
	
}
