/*
 * ImageView that takes the full width its parent offers and derives its height from it. It uses
 * ratio when positive, otherwise the drawable's intrinsic aspect, and falls back to ImageView's
 * own measuring when neither is usable. After drawing the image, it may paint hoverColor over it,
 * as decided by hoverMode and a pressed flag kept in onTouchEvent.
 */
package com.pritaria.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class RatioImageView extends ImageView {
    /**
     * Height divided by width, where 0 or less means unset.
     */
    double ratio = 0;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the spec is read, so the width is the offered size whatever the
        // mode.
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        Drawable d = getDrawable();
        if (d == null) {
            if (ratio <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // For example, a width of 300 with ratio 0.75 gives a height of 225.
                int height = (int) (1f*maxWidth * ratio);
                setMeasuredDimension(maxWidth, height);
            }
        } else {
            int intrinsicWidth = d.getIntrinsicWidth();
            int intrinsicHeight = d.getIntrinsicHeight();
            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                int height;
                if (ratio <= 0) {
                    // Double arithmetic avoids integer truncation. For example, width 300 with a
                    // 400 by 200 image gives 150.
                    height = (int) (1.0 * maxWidth * intrinsicHeight / intrinsicWidth);
                } else {
                    height = (int) (maxWidth * ratio);
                }
                setMeasuredDimension(maxWidth, height);
            } else {
                // Drawables without an intrinsic size, which report -1, fall back to the default
                // measuring.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
        // Requests a layout so the height is measured again with the new ratio.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHover(canvas);
    }

    private boolean pressed;
    protected void drawHover(Canvas canvas) {
        if (isHoverable()) {
            // The tint covers the whole canvas on top of the image.
            canvas.drawColor(hoverColor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = super.onTouchEvent(event);
        // In PRESSED mode the pressed state is tracked and the event is consumed, so the release
        // also arrives.
        if (consume || hoverMode == HoverMode.PRESSED) {
            // ACTION_MASK strips the pointer index so only the action kind is compared. Down sets
            // pressed, while up and cancel clear it, each followed by a redraw.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    pressed = true;
                    postInvalidate();
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    pressed = false;
                    postInvalidate();
                }
                break;
            }
        }
        return consume || hoverMode == HoverMode.PRESSED;
    }

    protected boolean isHoverable() {
        boolean hoverable=false;
        // NONE leaves hoverable false. CLICKABLE also needs the view to be clickable.
        switch (hoverMode) {
            case CLICKABLE:{
                hoverable= isClickable() && pressed;
            }
           break;
            case PRESSED:{
                hoverable=pressed;
            }
            break;
        }
        return hoverable;
    }

    /**
     * Black at alpha 0x22, about 13% opacity.
     */
    private int hoverColor = 0x22 << 24;

    public int getHoverColor() {
        return hoverColor;
    }

    public void setHoverColor(int hoverColor) {
        // No invalidate is requested here, so the new color shows on the next redraw.
        this.hoverColor = hoverColor;
    }

    public HoverMode getHoverMode() {
        return hoverMode;
    }

    public void setHoverMode(HoverMode hoverMode) {
        this.hoverMode = hoverMode;
    }

    private HoverMode hoverMode = HoverMode.NONE;

}
