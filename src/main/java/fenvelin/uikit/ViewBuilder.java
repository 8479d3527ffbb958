/*
 * Fluent builder that records padding, margin, layout params, a state-list background and
 * visibility, then applies them to a view from creatView or to one passed in. Every setter returns
 * the builder so calls can be chained. build(View) writes the background first, then the layout
 * params, then merges the margin into margin-aware params, then padding and visibility. Subclasses
 * supply defaults through defPadding and defBackGround, which the constructor reads once.
 */
package fenvelin.uikit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ViewBuilder implements Copyable<ViewBuilder> {
    protected final Context    context;
    protected Rect             padding;
    protected Rect             margin;
    protected ViewGroup.LayoutParams layoutParams;
    /**
     * Starts empty. The constructor adds the default background to its normal state, and
     * background(StateListDrawableBuilder) replaces the whole builder, including that default.
     */
    protected StateListDrawableBuilder background = new StateListDrawableBuilder();
    protected int                      visiable   = View.VISIBLE;

    /**
     * The overridable default hooks run from here, before any subclass field initialisers, so
     * overrides must not rely on subclass fields.
     */
    public ViewBuilder(Context context) {
        this.context = context;
        this.padding = defPadding();
        this.margin = defMargin();
        this.background.addNormalState(defBackGround());
    }

    /**
     * Private, so unlike defPadding it cannot be overridden, and margin always starts null.
     */
    private Rect defMargin() {
        return null;
    }

    protected Rect defPadding() {
        return null;
    }

    protected Drawable defBackGround() {
        return null;
    }

    public ViewBuilder layoutParams(ViewGroup.LayoutParams builder) {
        this.layoutParams = builder;
        return this;
    }

    public ViewBuilder margin(Rect margin) {
        this.margin = margin;
        return this;
    }

    public ViewBuilder margin(int margin) {
        return margin(margin, margin);
    }

    public ViewBuilder margin(int leftRight, int topBottom) {
        return margin(leftRight, topBottom, leftRight, topBottom);
    }

    /**
     * Writes into the existing Rect in place when there is one, so a Rect handed to margin(Rect)
     * is changed by later calls. margin(5) expands to (5,5,5,5); margin(4, 8) gives left 4, top 8,
     * right 4, bottom 8.
     */
    public ViewBuilder margin(int left, int top, int right, int bottom) {
        if (margin == null)
            margin = new Rect(left, top, right, bottom);
        else
            margin.set(left, top, right, bottom);
        return this;
    }

    public ViewBuilder padding(int padding) {
        padding(padding, padding);
        return this;
    }

    public ViewBuilder padding(int leftRight, int topBottom) {
        padding(leftRight, topBottom, leftRight, topBottom);
        return this;
    }

    /**
     * Same in-place rule as margin: a Rect handed to padding(Rect) is overwritten by later calls.
     */
    public ViewBuilder padding(int left, int top, int right, int bottom) {
        if (padding == null)
            padding = new Rect(left, top, right, bottom);
        else
            padding.set(left, top, right, bottom);
        return this;
    }

    public ViewBuilder padding(Rect padding) {
        this.padding = padding;
        return this;
    }

    /**
     * Adds to the current state-list builder rather than replacing it.
     */
    public ViewBuilder background(Drawable dr) {
        background.addNormalState(dr);
        return this;
    }

    public ViewBuilder background(StateListDrawableBuilder dr) {
        this.background = dr;
        return this;
    }

    public ViewBuilder visiable(int v) {
        this.visiable = v;
        return this;
    }

    public StateListDrawableBuilder getBackground() {
        return background;
    }

    protected View creatView(Context context) {
        return new View(context);
    }

    public View build() {
        View view = creatView(context);
        return build(view);
    }

    /**
     * Example: layoutParams(new LayoutParams(100, 50)) with margin(8) reaches the last margin
     * branch, which copies width 100 and height 50 into new MarginLayoutParams with all four
     * margins set to 8.
     */
    public View build(View view) {
        // setBackground exists from API 16; older devices go through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background.build());
        } else {
            view.setBackgroundDrawable(background.build());
        }
        if (layoutParams != null)
            view.setLayoutParams(layoutParams);

        // Runs after the explicit layout params are applied, so the margins merge into them
        // instead of being lost.
        if (margin != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                // A view that is not yet laid out reports 0 for width and height, so the new
                // params wrap their content instead.
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mlp.setMargins(margin.left, margin.top, margin.right, margin.bottom);
                lp = mlp;
            } else if (lp instanceof ViewGroup.MarginLayoutParams) {
                // Existing margin params are changed in place and then set again so the view
                // requests a new layout.
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(margin.left, margin.top, margin.right, margin.bottom);
                lp = mlp;
            } else {
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(lp);
                mlp.setMargins(margin.left, margin.top, margin.right, margin.bottom);
                lp = mlp;
            }
            view.setLayoutParams(lp);
        }
        if (padding != null) {
            view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        // Applied on every build, VISIBLE unless changed.
        view.setVisibility(visiable);
        return view;
    }

    @Override
    public void copyTo(ViewBuilder object) {
        // Both builders share one layout params object, but padding gets a fresh Rect so later
        // in-place padding calls on one builder don't reach the other.
        object.layoutParams(layoutParams);
        object.padding(padding == null ? null : new Rect(padding));
    }

    @Override
    public void copyFrom(ViewBuilder object) {
        // Delegates to the source's copyTo, so a subclass overriding copyTo controls both
        // directions.
        object.copyTo(this);
    }
}
