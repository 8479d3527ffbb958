package com.fenvelin.old;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter whose pages are plain views: createView makes a page and adds it to the
 * container; a page leaving the pager is removed from it.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract View createView(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // createView must add the page to the container itself. The page view is also the key that
        // isViewFromObject compares by identity.
        return createView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
