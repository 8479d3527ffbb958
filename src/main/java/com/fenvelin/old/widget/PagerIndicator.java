/*
 * Lays out its children as equal-width tabs in a row, plus an optional cursor child chosen by a
 * styled resource id, and keeps them in step with a bound ViewPager. onMeasure finds the cursor
 * and sizes the tabs. onLayout places the tabs left to right, collects them into tabsList, and
 * makes each one clickable. A page selection calls setCurrentTab, which marks the selected tab and
 * sets the target of a Rebound spring, whose listener moves the cursor. A tab click sets the
 * pager's current item, which then triggers onPageSelected. setPager must be called before any
 * page change or click, and tabs exist only after the first layout.
 */
package com.fenvelin.old.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.fenvelin.old.R;

import java.util.ArrayList;
import java.util.List;

public class PagerIndicator extends ViewGroup implements ViewPager.OnPageChangeListener, View.OnClickListener{

	/**
	 * Read from the first attribute of the PagerIndicator styleable; 0 means no cursor.
	 */
	private int cusorId;

	private Spring spring = SpringSystem.create().createSpring();
	private List<View> tabsList = new ArrayList<>(4);
	private ViewPager pager;
	private View cusorView;

	private int selected = 0;
	private int tabWidth;
	private int indicatorLeft = 0;

    /**
     * On API 11 and above, each spring step moves the cursor with setX; on older versions the
     * cursor is laid out again at the new left edge.
     */
    private SpringListener newListener = new SimpleSpringListener() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void onSpringUpdate(Spring spring) {
            indicatorLeft = (int)spring.getCurrentValue();
            if(Build.VERSION.SDK_INT >= 11){
                cusorView.setX(indicatorLeft);
            }else{
                cusorView.layout(indicatorLeft, 0, indicatorLeft + tabWidth, cusorView.getMeasuredHeight());
            }
        }
    };
	
	public PagerIndicator(Context context) {
		super(context);
	}
	
	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		loadAttr(context, attrs);
	}

	public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		loadAttr(context, attrs);
	}
	
	private void loadAttr(Context context, AttributeSet attrs){
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator);
		cusorId = typedArray.getResourceId(0, 0);
		typedArray.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		int count = getChildCount();
		
		//查找cusorView.
		if(cusorId != 0){
			for(int i = 0; i < count; i++){
				View view = this.getChildAt(i);
				if(view.getId() == cusorId){
					cusorView = view;
					break;
				}
			}
		}
		
		//计算单个tab的宽度和最大高度, 并二次测量tab.
		int maxHeight = 0;

		//tab数量
		int tabCount = hasCusor() ? (count - 1) : count;
		if(tabCount > 0){
			// Integer division drops the remainder, so a width of 1000 over 3 tabs gives tabs of
			// 333 and leaves 1 pixel unused.
			tabWidth = width / tabCount;
			
			int specW = MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.UNSPECIFIED);
			int specH = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
			
			// The first pass is unconstrained so children report their natural heights; the second
			// pass forces every child, the cursor included, to tabWidth by the tallest height.
			measureChildren(specW, specH);
			for(int i = 0; i < count; i++){
				View view = this.getChildAt(i);
				int h = view.getMeasuredHeight();
				if(h > maxHeight){
					maxHeight = h;
				}
			}
			
			//重新测量
			specW = MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY);
			specH = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);

			measureChildren(specW, specH);
		}
		
		// The requested height is ignored; with no tabs the measured height is 0.
		setMeasuredDimension(width, maxHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.spring.addListener(newListener);

		int count = getChildCount();
		
		int left = 0;
		// Rebuilt on every layout in child order without the cursor, so a tab's index is its
		// position among the non-cursor children.
		tabsList.clear();
		View view;
		for(int i = 0; i < count; i++){
			view = this.getChildAt(i);
			
			int width = view.getMeasuredWidth();

			if(view.getId() == cusorId){
                view.layout(0, 0, width, view.getMeasuredHeight());
                // The cursor is laid out at 0 and placed by setX; each layout sends the spring
                // toward the left edge of the selected tab.
                this.spring.setEndValue(tabWidth * selected);
			}else{
				view.layout(left, 0, left + width, view.getMeasuredHeight());
				left += width;
				tabsList.add(view);
				view.setOnClickListener(this);
			}
			
		}
	}
	
	/**
	 * 播放指示器动画
	 * 
	 * @param p1 从哪个tab
	 * @param p2 到哪个tab
	 */
	private void animateToTab(int p1, int p2){
		if(!hasCusor()){
			return ;
		}

		cusorView.clearAnimation();

		float x = tabWidth * p2;
		this.spring.setEndValue(x);
	}

	
	/* 辅助方法 */
	
	private View getTabAt(int pos){
		return tabsList.get(pos);
	}
	
	private boolean hasCusor(){
		return this.cusorView != null;
	}
	
	public ViewPager getPager() {
		return pager;
	}

	public void setPager(ViewPager pager) {
		// A null pager or the pager already bound is ignored. An old pager loses its listener, and
		// a pager without an adapter is rejected.
		if (pager == null || pager == this.pager) {
			return;
		}
		if (this.pager != null) {
			this.pager.setOnPageChangeListener(null);
		}
		PagerAdapter adapter = pager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		pager.setOnPageChangeListener(this);
		this.pager = pager;
	}

	/**
	 * An index outside the tabs leaves every tab unselected and the spring unmoved, yet it is
	 * still stored in selected.
	 */
	public void setCurrentTab(int pos){
		if (this.pager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}

		View view;
		int count = getTabCount();
		for(int i = 0; i < count; i++){
			view = getTabAt(i);
			boolean selected = i == pos;
			view.setSelected(selected);
			if(selected){
				// Runs before this.selected is updated, so the previous index is still available
				// at this point.
				animateToTab(this.selected, pos);
			}
		}
		this.selected = pos;
	}
	
	private int getTabCount(){
		return tabsList.size();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setCurrentTab(position);
	}

	@Override
	public void onClick(View view) {
		// A view that is not in tabsList maps to index 0.
		int oldSelected = pager.getCurrentItem();
		int newSelected = getTabIndex(view);

		if (oldSelected != newSelected) {
			// The pager then reports the page change to onPageSelected, which updates the
			// indicator.
			pager.setCurrentItem(newSelected);// 切换新Tab
		}
	}

	private int getTabIndex(View view){
		for (int i = 0; i < tabsList.size(); i++) {
			if (getTabAt(i) == view) {
				return i;
			}
		}
		return 0;
	}
}
