/*
 * Creates common views in code and changes their layout params, padding, margins, gravity and text
 * without XML. Most setters read the view's current layout params, change a field and pass the
 * same object back to setLayoutParams, so the view lays out again. The setXxxLayoutParams helpers
 * install a params object of a given type only when the view lacks a suitable one. The margin
 * setters rely on this, because they do nothing unless the params are already MarginLayoutParams.
 * Arguments named Dp are converted to pixels with DimenUtil.dp2pxInt, while the plain width and
 * height setters take pixels or the MATCH_PARENT and WRAP_CONTENT constants.
 */
package com.fenvelin.worker.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenvelin.toolkit.DimenUtil;

public class ViewKit {

    /**
     * LinearLayoutManager lays items out vertically by default, and a RecycleViewDivider is added
     * as an item decoration; the caller still has to set the adapter.
     */
    public static RecyclerView makeRecyclerView(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(context, 0);
        list.addItemDecoration(recycleViewDivider);
        return list;
    }

    public static ImageView makeImageView(Context context) {
        ImageView imageView = new ImageView(context);
        return imageView;
    }

    public static LinearLayout makeVerticalLinearLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    public static LinearLayout makeHorizontalLinearLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    /*
    simplify recycler view layout param
     */

    public static void setRecycleLayoutParams(View view) {
        // Existing RecyclerView params are kept; anything else, including params of another layout
        // type, is replaced by full width and wrapped height.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null
                && layoutParams instanceof RecyclerView.LayoutParams) {
            return;
        }
        layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
    }

    /*
    simplify linear layout layout param
     */

    public static void setLinearLayoutParams(View view) {
        // Existing LinearLayout params are kept; otherwise new wrap-content params replace the old
        // ones, dropping any width, height or margins set before.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null
                && layoutParams instanceof LinearLayout.LayoutParams) {
            return;
        }
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Same pattern with FrameLayout params, which also carry margins and a gravity field.
     */
    public static void setFrameLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null
                && layoutParams instanceof FrameLayout.LayoutParams) {
            return;
        }
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Any non-null params already pass the instanceof check, so this installs wrap-content params
     * only when the view has none.
     */
    public static void setLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null
                && layoutParams instanceof ViewGroup.LayoutParams) {
            return;
        }
        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Gives a view without suitable params the MarginLayoutParams that the margin setters below
     * need; LinearLayout and FrameLayout params already qualify, since both extend
     * MarginLayoutParams.
     */
    public static void setMarginLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null
                && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return;
        }
        layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
    }

	/**
	 * Ensures margin-capable params first, then setWidthHeight writes the pixel size into that
	 * same object, so later margin calls take effect.
	 */
	public static void setMarginWidthHeight(View view, int width, int height) {
        setMarginLayoutParams(view);
		setWidthHeight(view, width, height);
	}

    public static void setWidthHeightDp(View view, int size) {
        setWidthHeightDp(view, size, size);
    }

    /**
     * Both arguments are treated as dp values and converted to pixels before setWidthHeight
     * applies them.
     */
    public static void setWidthHeightDp(View view, int width, int height) {
        setWidthHeight(view, DimenUtil.dp2pxInt(width), DimenUtil.dp2pxInt(height));
    }

    /**
     * Does nothing when the view has no params yet, unlike setWidthHeight, which creates them.
     */
    public static void setWidth(View view, int width) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.width = width;
			view.setLayoutParams(layoutParams);
		}
	}

	public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

	/**
	 * Sets both dimensions to MATCH_PARENT by the same path, so it also works on a view with no
	 * params.
	 */
	public static void setMatchParent(View view) {
		setWidthHeight(view, ViewGroup.LayoutParams.MATCH_PARENT);
	}


	public static void setWidthHeight(View view, int size) {
		setWidthHeight(view, size, size);
	}

	/**
	 * A view with no params gets MarginLayoutParams here, so margin setters work afterwards;
	 * existing params of any type keep their type and only get the new width and height.
	 */
	public static void setWidthHeight(View view, int width, int height) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		if (layoutParams == null) {
			layoutParams = new ViewGroup.MarginLayoutParams(width, height);
		} else {
			layoutParams.width = width;
			layoutParams.height = height;
		}

		view.setLayoutParams(layoutParams);
	}

	/*
	padding
	 */

    public static void setPaddings(View view, int topBottomDp, int leftRightDp) {
        // The vertical padding comes first in the argument list and the horizontal second. Each
        // step keeps the sides it does not set, so the two calls combine.
        setPaddingLeftRight(view, leftRightDp);
        setPaddingTopBottom(view, topBottomDp);
    }

	public static void setPaddings(View view, int paddingDp) {
		int padding = DimenUtil.dp2pxInt(paddingDp);
		view.setPadding(padding, padding, padding, padding);
	}

	/**
	 * Reads the current top and bottom padding so that only the horizontal sides change; the
	 * single-side setters below keep the untouched sides the same way.
	 */
	public static void setPaddingLeftRight(View view, int paddingDp) {
		int padding = DimenUtil.dp2pxInt(paddingDp);
		view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
	}

	public static void setPaddingLeft(View view, int paddingDp) {
		int padding = DimenUtil.dp2pxInt(paddingDp);
		view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
	}

	public static void setPaddingRight(View view, int paddingDp) {
		int padding = DimenUtil.dp2pxInt(paddingDp);
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), padding, view.getPaddingBottom());
	}

	public static void setPaddingTopBottom(View view, int paddingDp) {
		int padding = DimenUtil.dp2pxInt(paddingDp);
		view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), padding);
	}

	public static void setPaddingTop(View view, int paddingDp) {
		int padding = DimenUtil.dp2pxInt(paddingDp);
		view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
	}

	public static void setPaddingBottom(View view, int paddingDp) {
		int padding = DimenUtil.dp2pxInt(paddingDp);
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
	}

	/*
	margins
	 */

    public static void setMargins(View view, int marginDp) {
        // Works only when the params are already MarginLayoutParams. A view with no params or with
        // plain ViewGroup params is left unchanged, so call setMarginLayoutParams or
        // setWidthHeight first. All four sides get the same converted value.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!ensureMarginLayoutParams(layoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int dp2pxRet = DimenUtil.dp2pxInt(marginDp);
            marginLayoutParams.topMargin = dp2pxRet;
            marginLayoutParams.leftMargin = dp2pxRet;
            marginLayoutParams.rightMargin = dp2pxRet;
            marginLayoutParams.bottomMargin = dp2pxRet;
            view.setLayoutParams(marginLayoutParams);
        }
    }

	public static void setMargins(View view, float marginTopBottomDp, float marginLeftRightDp) {
		setMarginTopBottom(view, marginTopBottomDp);
		setMarginLeftRight(view, marginLeftRightDp);
	}

    /**
     * Sides come in top, right, bottom, left order; each side is set by a separate call that
     * rereads and reapplies the params.
     */
    public static void setMargins(View view, float topDp, float rightDp, float bottomDp, float leftDp) {
        setMarginTop(view, topDp);
        setMarginRight(view, rightDp);
        setMarginBottom(view, bottomDp);
        setMarginLeft(view, leftDp);
    }

	public static void setMarginTopBottom(View view, float marginPxDp) {
		setMarginTop(view, marginPxDp);
		setMarginBottom(view, marginPxDp);
	}

	public static void setMarginLeftRight(View view, float marginPxDp) {
		setMarginLeft(view, marginPxDp);
		setMarginRight(view, marginPxDp);
	}

    /**
     * Converts dp to pixels and hands off to the pixel version; the bottom, left and right setters
     * convert inline but work the same way.
     */
    public static void setMarginTop(View view, float marginDp) {
        int dp2pxRet = DimenUtil.dp2pxInt(marginDp);
        setMarginTopPx(view, dp2pxRet);
    }

    /**
     * Takes pixels directly, for callers that already hold a pixel value.
     */
    public static void setMarginTopPx(View view, int marginPx) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!ensureMarginLayoutParams(layoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.topMargin = marginPx;
            view.setLayoutParams(layoutParams);
        }
    }

	public static void setMarginBottom(View view, float marginDp) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (!ensureMarginLayoutParams(layoutParams)) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int dp2pxRet = DimenUtil.dp2pxInt(marginDp);
			marginLayoutParams.bottomMargin = dp2pxRet;
			view.setLayoutParams(layoutParams);
		}
	}

	public static void setMarginLeft(View view, float marginDp) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (!ensureMarginLayoutParams(layoutParams)) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int dp2pxRet = DimenUtil.dp2pxInt(marginDp);
            marginLayoutParams.leftMargin = dp2pxRet;
			view.setLayoutParams(layoutParams);
		}
	}

	public static void setMarginRight(View view, float marginDp) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (!ensureMarginLayoutParams(layoutParams)) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int dp2pxRet = DimenUtil.dp2pxInt(marginDp);
            marginLayoutParams.rightMargin = dp2pxRet;
			view.setLayoutParams(layoutParams);
		}
	}

	// true when the params are missing or cannot hold margins
	public static boolean ensureMarginLayoutParams(ViewGroup.LayoutParams layoutParams) {
		// Callers negate the result, so a true return means the margin setter leaves the view
		// alone.
		if (layoutParams == null || !(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
			return true;
		}
		return false;
	}

	/*
	gravity
	 */

	public static void setLayoutGravity(View view, int gravity) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams == null) {
			return;
		}
		// Only LinearLayout and FrameLayout params have a gravity field; for any other type
		// nothing changes, but the params are still reapplied.
		if (layoutParams instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
			linearLayoutParams.gravity = gravity;
		} else if (layoutParams instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
			frameLayoutParams.gravity = gravity;
		}
		view.setLayoutParams(layoutParams);
	}

    /**
     * A view with no params gets new wrap-content LinearLayout params; params of any other type
     * are left as they are, and the weight is not applied. The int weight is widened to the float
     * field.
     */
    public static void setLayoutWeight(View view, int weight) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        LinearLayout.LayoutParams lp = null;
        if (layoutParams == null) {
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            lp = (LinearLayout.LayoutParams) layoutParams;
        }
        if (lp != null) {
            lp.weight = weight;
            view.setLayoutParams(lp);
        }
    }

	public static void setGravity(View view, int gravity) {
		// Sets content gravity, not layout gravity; TextView subclasses such as Button and
		// EditText qualify, and other view types are ignored.
		if (view instanceof TextView) {
			TextView v = (TextView) view;
			v.setGravity(gravity);
		} else if (view instanceof LinearLayout) {
			LinearLayout layout = (LinearLayout) view;
			layout.setGravity(gravity);
		}
	}

	/*
	text
	 */

	public static void setText(TextView view, String text) {
		view.setText(text);
	}

	public static void setTextColor(TextView view, int color) {
		view.setTextColor(color);
	}

	/**
	 * The one-argument TextView.setTextSize treats the value as scaled pixels (sp).
	 */
	public static void setTextSize(TextView view, int textSize) {
		view.setTextSize(textSize);
	}

	/*
	extra common functions
	 */

	public static <T extends View> T getFirstChild(ViewGroup parent) {
        return getChild(parent, 0);
	}

	/**
	 * With three children this reads index 2; on an empty group it asks for index -1, and
	 * getChildAt returns null for that.
	 */
	public static <T extends View> T getLastChild(ViewGroup parent) {
        int childCount = parent.getChildCount();
        return getChild(parent, childCount - 1);
	}

    /**
     * The cast to T is unchecked, so a wrong type fails with ClassCastException where the caller
     * assigns the result, not here.
     */
    public static <T extends View> T getChild(ViewGroup parent, int position) {
        return (T) parent.getChildAt(position);
    }

    /**
     * pos indexes the parent's children, so the view itself can come back; returns null when the
     * view has no parent, and the parent is cast to ViewGroup.
     */
    public static <T extends View> T getBrother(View view, int pos) {
        ViewParent parent = view.getParent();
        if (parent == null) {
            return null;
        }
        ViewGroup parentGroup = (ViewGroup) parent;
        T brother = getChild(parentGroup, pos);
        return brother;
    }

	/**
	 * Full parent width with wrapped height; like setWidthHeight, it creates MarginLayoutParams
	 * when the view has none.
	 */
	public static void setMatchWidth(View view) {
		setWidthHeight(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
