/*
 * Draws a rounded rectangle inset from its bounds by padding: an optional solid fill, then an
 * optional outline on top. Both passes share one Paint, Path and RectF, which each draw reuses.
 * The setters store colors, widths, padding and corner radii, and all but setSolidColor request a
 * redraw. Fill turns on only when its color has a nonzero alpha byte, and stroke also needs a
 * positive width. When drawn, each color's own alpha is scaled by the drawable's alpha.
 */
package com.pritaria.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class GeoDrawable extends Drawable {
    /* Fields */
    int opacity = PixelFormat.OPAQUE;
    /**
     * Drawable alpha from 0 to 255, set through setAlpha and applied to each color's alpha when
     * drawing.
     */
    int alpha = 255;
    /**
     * Insets on each side. setPadding(Rect) stores the given Rect itself, so the int overloads
     * then write into that same object.
     */
    Rect padding; /*(left,top,right and bottom)*/
    boolean fill;
    int solidColor = 0;
    ColorFilter filter;

    boolean stroke;
    int strokeWidth;
    int strokeColor;

    Paint paint;
    Path path = new Path();
    RectF rect = new RectF();
    /**
     * Eight floats, an x and a y radius for each corner, clockwise from top-left, in the layout
     * Path.addRoundRect expects.
     */
    float radii[] = new float[8];

    public GeoDrawable() {
        padding = new Rect();
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        // Because setColor replaces alpha, the stored alpha is combined with each color's own
        // alpha after that color is set.
        paint.setAlpha(alpha);
        fillSolid(canvas);
        drawStroke(canvas);
    }

    private void fillSolid(Canvas canvas) {
        if (fill) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0f);
            paint.setColor(solidColor);
            // The unsigned shift keeps alpha bytes of 0x80 and above positive. For example,
            // solidColor 0x80FF0000 with alpha 128 gives 128 * 128 / 255 = 64.
            paint.setAlpha(((solidColor >>> 24) * alpha) / 255);

            Rect b = getBounds();
            rect.set(b.left + padding.left, b.top + padding.top,
                    b.right - padding.right, b.bottom - padding.bottom);
            // Padding that leaves no width or height makes the rect empty, and then nothing is
            // filled.
            if (!rect.isEmpty()) {
                path.reset();
                path.addRoundRect(rect, radii, Path.Direction.CW);
                canvas.drawPath(path, paint);
            }
        }
    }

    private void drawStroke(Canvas canvas) {
        if (stroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setAlpha(((strokeColor >>> 24) * alpha) / 255);

            // A stroke is centered on its path, so the path is inset by half the width to keep the
            // line inside the bounds. For example, width 4 on bounds 0..100 puts the path at
            // 2..98.
            float w = strokeWidth * 0.5f;
            Rect b = getBounds();
            rect.set(b.left + w + padding.left, b.top + w + padding.top,
                    b.right - w - padding.right, b.bottom - w - padding.bottom);
            // An empty rect, from a thick stroke or large padding, skips the outline.
            if (!rect.isEmpty()) {
                path.reset();
                path.addRoundRect(rect, radii, Path.Direction.CW);
                canvas.drawPath(path, paint);
            }
        }
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations();
    }

    @Override
    public int getOpacity() {
        return opacity;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        if (dither) {
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        filter = cf;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        super.onLevelChange(level);
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return super.getIntrinsicHeight();
    }

    @Override
    public ConstantState getConstantState() {
        return super.getConstantState();
    }

    @Override
    public Drawable mutate() {
        // Returns the same instance, so every holder of this drawable shares and changes one
        // state.
        return this;
    }

    /**
     * 设置描边 (宽度小于等于0时 无法显示)
     *
     * @param width
     * @param color
     */
    public void setStroke(int width, int color) {
        strokeWidth = Math.max(width, 0);
        strokeColor = color;
        stroke = width > 0;
        // A width of 0 or less (stored as 0) or a color with alpha byte 0 turns the outline off.
        stroke = stroke && (strokeColor & 0xff000000) != 0;
        invalidateSelf();
    }

    /**
     * 设置图形边缘的padding
     *
     * @param r
     */
    public void setPadding(Rect r) {
        padding = r;
        invalidateSelf();
    }

    /**
     * 设置图形边缘的padding
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        invalidateSelf();
    }

    /**
     * 设置图形边缘的padding
     *
     * @param p
     */
    public void setPadding(int p) {
        padding.set(p, p, p, p);
        invalidateSelf();
    }

    /**
     * 四角的圆角半径
     *
     * @param LT
     * @param RT
     * @param RB
     * @param LB
     */
    public void setCornerRadii(boolean LT, boolean RT, boolean RB, boolean LB) {
        float[] tmp = new float[8];
        // Each chosen corner gets radius 1000 on both axes and the others get 0. The flags run LT,
        // RT, RB, LB.
        tmp[0] = LT ? 1000 : 0;
        tmp[1] = LT ? 1000 : 0;
        tmp[2] = RT ? 1000 : 0;
        tmp[3] = RT ? 1000 : 0;
        tmp[4] = RB ? 1000 : 0;
        tmp[5] = RB ? 1000 : 0;
        tmp[6] = LB ? 1000 : 0;
        tmp[7] = LB ? 1000 : 0;
        setCornerRadii(tmp);
    }

    /**
     * 四角的圆角半径
     *
     * @param LT
     * @param RT
     * @param RB
     * @param LB
     */
    public void setCornerRadii(int LT, int RT, int RB, int LB) {
        radii[0] = LT;/* LT X*/
        radii[1] = LT;/* LT Y*/
        radii[2] = RT;/* RT X*/
        radii[3] = RT;/* RT Y*/
        radii[4] = RB;/* RB X*/
        radii[5] = RB;/* RB Y*/
        radii[6] = LB;/* LB X*/
        radii[7] = LB;/* LB Y*/
        invalidateSelf();
    }

    /**
     * 设置四角的圆角半径<p/>
     * 固定：长度为8的array
     *
     * @param r 相应的圆角半径
     */
    public void setCornerRadii(float[] r) {
        // The array is kept as given, so it needs at least eight entries, and later edits to it
        // change the shape on the next draw.
        radii = r;
        invalidateSelf();
    }

    /**
     * 纯色填充
     *
     * @param color
     */
    public void setSolidColor(int color) {
        solidColor = color;
        // A color with alpha byte 0, such as 0x00FFFFFF, turns the fill off.
        fill = (solidColor & 0xff000000) != 0;
    }
}
