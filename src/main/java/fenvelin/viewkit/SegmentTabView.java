/*
 * A horizontally scrolling tab strip: item views go into a horizontal LinearLayout inside a
 * FrameLayout, and an indicator view in the same FrameLayout is pinned bottom-left and moved by
 * its left margin to sit under the item at selectedIndex. Calls that change layout (padding, width
 * mode, adding items) register a one-shot layout listener on the item row, so the indicator is
 * placed only after the next layout gives items real bounds. Width mode either spreads items by
 * equal weights across the viewport or lets each item wrap its content and the strip scroll.
 */
package fenvelin.viewkit;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 分段的Tab控件， 该控件必须包装子View
 */
public class SegmentTabView  extends HorizontalScrollView {

    /**
     * Sole child of the scroll view, holding the item row and, on top of it, the indicator.
     */
    FrameLayout rootWrapper;
    /**
     * Row that owns the item views; padding and gravity calls are redirected here.
     */
    LinearLayout itemsWrapper;
    View indicatorView;
    /**
     * Index of the item the indicator follows; starts at 0.
     */
    int selectedIndex = 0;
    /**
     * Current width mode, read by addItemView for new items and reapplied on the first layout.
     */
    boolean isItemWidthEqually = true;

    public SegmentTabView(Context context) {
        super(context);
        init(context);
    }

    public SegmentTabView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SegmentTabView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public SegmentTabView(Context context,  AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        rootWrapper = new FrameLayout(context);
        // LayoutParams here is the FrameLayout.LayoutParams inherited through
        // HorizontalScrollView, which is why later code can cast these params to
        // FrameLayout.LayoutParams.
        rootWrapper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(rootWrapper);

        itemsWrapper = new LinearLayout(context);
        itemsWrapper.setOrientation(LinearLayout.HORIZONTAL);
        itemsWrapper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The listener goes on the row before it is attached, so it fires on the row's first
        // layout.
        pendingResetIndicatorPosition();
        rootWrapper.addView(itemsWrapper);
        // Called only after itemsWrapper exists, because setGravity dereferences it.
        setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        View defIndicatorView = new View(context);
        defIndicatorView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.LEFT));
        // With no items yet, this leaves the default indicator hidden.
        setIndicatorView(defIndicatorView);

        // The wrappers start as WRAP_CONTENT even though equal mode is the default, so the first
        // layout reapplies the stored mode to switch them to MATCH_PARENT and fix item params.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing itself inside the callback makes the listener run once.
                v.removeOnLayoutChangeListener(this);
                setItemWidthMode(isItemWidthEqually);
            }
        });

    }

    private void pendingResetIndicatorPosition() {
        // 指示器位置待更新
        if (itemsWrapper != null) {
            // Each call adds its own one-shot listener; several pending ones all fire on the same
            // next layout and each repositions the indicator.
            itemsWrapper.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    updateIndicatorPosition();
                }
            });
        }

    }

    /**
     * 更新指示器的位置
     */
    private void updateIndicatorPosition() {
        if (itemsWrapper != null && indicatorView != null) {
            // 设置指示器位置

            int itemSize = itemsWrapper.getChildCount();
            // An empty row or an out-of-range selectedIndex leaves the indicator where it is.
            if (itemSize != 0 && selectedIndex < itemSize) {
                View itemView = itemsWrapper.getChildAt(selectedIndex);
                int iw = itemView.getWidth();

                // Before the first layout the item width is 0, so the update is skipped until a
                // later pass.
                if (iw > 0) {
                    // 保证有宽度后才设置

                    int sh = (int)(0.5f * (itemView.getLeft() + itemView.getRight()));
                    int ww = indicatorView.getWidth();

                    FrameLayout.LayoutParams indicatorLp = (FrameLayout.LayoutParams)indicatorView.getLayoutParams();
                    indicatorLp.width = iw;
                    // Example: item left 100 and right 300 give centre 200 and width 200, so
                    // leftMargin is 200 - 100 = 100, the item's own left; the indicator spans the
                    // item exactly.
                    indicatorLp.leftMargin = (int)(sh - iw * 0.5f);
                    indicatorView.setLayoutParams(indicatorLp);
                }

            }
        }
    }

    /**
     * 设置指示器View
     */
    public void setIndicatorView(View indicatorView) {
        if (this.indicatorView != null) {
            // Only one indicator lives in rootWrapper at a time; the old one is detached first.
            rootWrapper.removeView(this.indicatorView);
            this.indicatorView = null;
        }
        ViewGroup.LayoutParams lp = indicatorView.getLayoutParams();
        // Other param types keep only their width and height. Gravity is always forced to
        // bottom-left because position is expressed solely through leftMargin.
        if (lp == null || !(lp instanceof FrameLayout.LayoutParams)) {
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.LEFT);
            } else {
                int w = lp.width;
                int h = lp.height;
                lp = new FrameLayout.LayoutParams(w, h, Gravity.BOTTOM|Gravity.LEFT);
            }
        } else {
            FrameLayout.LayoutParams framelp = (FrameLayout.LayoutParams)lp;
            framelp.gravity = Gravity.BOTTOM|Gravity.LEFT;
        }
        indicatorView.setLayoutParams(lp);
        // Added after the item row, so the FrameLayout draws it above the items.
        rootWrapper.addView(indicatorView);
        this.indicatorView = indicatorView;
        // With no items there is nothing to point at, so the indicator is hidden until the first
        // item is added.
        if (itemsWrapper.getChildCount() == 0) {
            setIndicatorVisible(View.INVISIBLE);
        }
        // Takes effect now only if the items are already laid out; otherwise the zero-width check
        // skips it.
        updateIndicatorPosition();
    }

    /**
     * 设置指示器显隐
     */
    public void setIndicatorVisible(int visibility) {
        if (indicatorView != null) {
            indicatorView.setVisibility(visibility);
        }
    }

    /**
     * 设置内间距
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (itemsWrapper != null) {
            // Padding is applied to the item row, not to the scroll view itself; item bounds then
            // include it, so the indicator is re-placed after layout.
            itemsWrapper.setPadding(left, top, right, bottom);
            pendingResetIndicatorPosition();
        }
    }

    /**
     * 设置重心
     */
    public void setGravity(int gravity) {
        // Gravity applies to the item row, not to the scroll view.
        itemsWrapper.setGravity(gravity);
    }

    /**
     * 设置Item宽度模式
     * @param isItemWidthEqually 宽度是否相等
     */
    public void setItemWidthMode(boolean isItemWidthEqually) {
        this.isItemWidthEqually = isItemWidthEqually;
        if (isItemWidthEqually) {
            setItemWidthEqually();
        } else {
            setItemWidthWrapContent();
        }
    }

    /**
     * 设置Items均等分宽度
     */
    public void setItemWidthEqually() {

        // Fill-viewport stretches the root to the visible width so the weights have space to
        // share; e.g. a 900-pixel viewport with three items gives each 300, less padding.
        setFillViewport(true);
        if (rootWrapper != null) {
            FrameLayout.LayoutParams rootLp = (FrameLayout.LayoutParams)rootWrapper.getLayoutParams();
            rootLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            rootWrapper.setLayoutParams(rootLp);
        }

        if (itemsWrapper != null) {
            FrameLayout.LayoutParams itemsWrapperLp = (FrameLayout.LayoutParams)itemsWrapper.getLayoutParams();
            itemsWrapperLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            itemsWrapper.setLayoutParams(itemsWrapperLp);

            int childSize = itemsWrapper.getChildCount();
            for (int i = 0; i < childSize; i++) {
                View child = itemsWrapper.getChildAt(i);
                // The cast relies on every item having LinearLayout params, which addItemView
                // ensures.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)child.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.weight = 1.0f;
                } else {
                    lp.width = 0;
                    lp.weight = 1.0f;
                }
                child.setLayoutParams(lp);
            }
            pendingResetIndicatorPosition();
        }
    }

    /**
     * 设置Items与自身宽度对应
     */
    public void setItemWidthWrapContent() {

        // Without fill-viewport the row is as wide as its items and scrolls once they exceed the
        // viewport.
        setFillViewport(false);
        if (rootWrapper != null) {
            FrameLayout.LayoutParams rootLp = (FrameLayout.LayoutParams)rootWrapper.getLayoutParams();
            rootLp.width = LayoutParams.WRAP_CONTENT;
            rootWrapper.setLayoutParams(rootLp);
        }

        if (itemsWrapper != null) {

            FrameLayout.LayoutParams itemsWrapperLp = (FrameLayout.LayoutParams)itemsWrapper.getLayoutParams();
            itemsWrapperLp.width = LayoutParams.WRAP_CONTENT;
            itemsWrapper.setLayoutParams(itemsWrapperLp);

            int childSize = itemsWrapper.getChildCount();
            for (int i = 0; i < childSize; i++) {
                View child = itemsWrapper.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)child.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.weight = 0.0f;
                } else {
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    // Weight is cleared so leftover width in the row is not shared among items.
                    lp.weight = 0.0f;
                }
                child.setLayoutParams(lp);
            }

            pendingResetIndicatorPosition();
        }
    }

    /**
     * 添加Item View
     */
    public void addItemView(View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();

        if (lp == null) {
            // 如果LayoutParams为null则创建新的LayoutParams
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // In equal mode width 0 with weight 1 lets the row divide its width evenly.
            if (isItemWidthEqually) {
                lp.width = 0;
                ((LinearLayout.LayoutParams) lp).weight = 1.0f;
            }
            itemView.setLayoutParams(lp);
        } else if (!(lp instanceof LinearLayout.LayoutParams)) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (isItemWidthEqually) {
                lp.width = 0;
                ((LinearLayout.LayoutParams) lp).weight = 1.0f;
            }
            itemView.setLayoutParams(lp);
        } else {
            // Existing LinearLayout params are kept as given in wrap mode, including any weight.
            if (isItemWidthEqually) {
                lp.width = 0;
                ((LinearLayout.LayoutParams) lp).weight = 1.0f;
            }
            itemView.setLayoutParams(lp);
        }

        itemsWrapper.addView(itemView);
        // The first item makes visible the indicator that setIndicatorView hid for an empty row.
        if (itemsWrapper.getChildCount() == 1) {
            setIndicatorVisible(View.VISIBLE);
        }
        // Adding an item shifts the others, so the indicator is re-placed after the next layout.
        pendingResetIndicatorPosition();
    }

}
