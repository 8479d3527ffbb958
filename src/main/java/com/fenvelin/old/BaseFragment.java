package com.fenvelin.old;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

/**
 * Base of the old fragments (support fragments, as FragmentTabGroup instantiates them). The
 * layout given to the constructor is inflated as the fragment's view; a fragment that builds its
 * view in code passes null and calls setLayout. onLayoutInflated follows once the view exists.
 */
public class BaseFragment extends Fragment {

    /**
     * null means the view is built in code and handed over with setLayout.
     */
    private final Integer layoutRes;

    private View layout;

    private AQuery aquery;

    public BaseFragment(Integer layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutRes != null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            layout = inflater.inflate(layoutRes, container, false);
        }
        // With no layout resource, this returns what setLayout gave before, or null. A null view
        // means onLayoutInflated is never called.
        return layout;
    }

    protected void setLayout(View layout) {
        this.layout = layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for every new view, so it runs again when the view is re-created.
        onLayoutInflated(view.getContext(), view);
    }

    /**
     * Called once the fragment's view exists, before the fragment starts.
     */
    public void onLayoutInflated(Context context, View layout) {
    }

    public View findViewById(int id) {
        // Returns null, instead of failing, before the view exists.
        return layout == null ? null : layout.findViewById(id);
    }

    public AQuery getAquery() {
        if (aquery == null) {
            // Bound to the hosting activity, so first call it only while the fragment is attached.
            aquery = new AQuery(getActivity());
        }
        return aquery;
    }

    public void showNetErrorDialog() {
        BaseActivity.showErrorDialog(getActivity(), BaseActivity.NET_ERROR);
    }

    public void showServerErrorDialog() {
        BaseActivity.showErrorDialog(getActivity(), BaseActivity.SERVER_ERROR);
    }

    /**
     * @return whether the fragment handled the back press
     */
    public boolean onBackPressed() {
        return false;
    }
}
