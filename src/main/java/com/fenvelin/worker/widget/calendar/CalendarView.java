/*
 * Draws a provider's cells as a grid seven square cells wide and turns touches into cell indexes.
 * Cell size is one seventh of the width. It is recomputed on size change and when a provider is
 * set, and on size change it is also passed back to the provider. Each draw makes two passes over
 * the provider's cells in the same row-major order: first each cell's preDraw, then its text
 * through a shared layout. Touch events go to an OnTouchActionListener, by default the view
 * itself, which reports the cell under a down and, when released within the tap timeout, the cell
 * under the up.
 */
package com.fenvelin.worker.widget.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.MotionEventCompat;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CalendarView extends View implements OnTouchActionListener {

    /**
     * Milliseconds between down and up within which an up still counts as a tap.
     */
    private static final int TAP_TIMEOUT = 300;

    private CalendarProvider provider;

    BoringLayout.Metrics boring;
    BoringLayout layout;
    TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    float cellSize;
    int cellSizeInt;

    OnTouchActionListener onTouchActionListener;
    OnTapListener onTapListener;

    /**
     * Wall-clock time of the last down, compared in up against TAP_TIMEOUT.
     */
    long tapDownTime;

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        paint.setTextSize(size);
        boring = BoringLayout.isBoring("1", paint);
        layout = BoringLayout.make("1", paint,
                100,
                Layout.Alignment.ALIGN_CENTER,
                1f,
                0f,
                boring,
                false
        );
        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false);
        // By default the view handles its own down, move and up; setOnTouchActionListener replaces
        // this.
        setOnTouchActionListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: 700 px after padding gives a cellSize of 100.
        cellSize = width * (1f / 7);
        cellSizeInt = Math.round(cellSize);
        CalendarProvider provider = getProvider();
        if (provider != null) {

            // Lets the provider size its cells to the new grid. This is skipped while no provider
            // is set.
            provider.onCellSizeChanged(cellSizeInt);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) return;
        CalendarProvider provider = getProvider();
        if (provider != null) {
            float baseLeft = getPaddingLeft();
            float baseTop = getPaddingTop();
            // Backgrounds are drawn first so the text pass paints over them.
            preDrawCell(canvas, cellSize, cellSizeInt, baseLeft, baseTop);
            drawCellText(canvas, cellSize, cellSizeInt, baseLeft, baseTop);
        }
    }

    private void preDrawCell(Canvas canvas, float cellSize, int cellSizeInt, float baseLeft, float baseTop) {
        canvas.save();
        CalendarProvider provider = getProvider();
        canvas.translate(baseLeft, baseTop);
        int cidx = 0;
        // Cells are laid out row-major, seven per row. After the seventh cell (cidx 6) the canvas
        // moves back and down one row; otherwise it moves right one column.
        for (CellInfo day : provider.getCells()) {
            day.preDraw(canvas);
            if (cidx == 6) {
                // The shift back is six cells, not seven, because the step right after the last
                // column was skipped.
                canvas.translate(-6 * cellSize, cellSize);
                cidx = 0;
            } else {
                canvas.translate(cellSize, 0f);
                cidx++;
            }
        }
        canvas.restore();
    }

    private void drawCellText(Canvas canvas, float cellSize, int cellSizeInt, float baseLeft, float baseTop) {
        canvas.save();
        CalendarProvider provider = getProvider();
        canvas.translate(baseLeft,
                baseTop + ((cellSize - layout.getHeight()) * 0.5f));
        int cidx = 0;
        for (CellInfo day : provider.getCells()) {
            // Sized to the rounded cell width so ALIGN_CENTER centres the text horizontally in the
            // cell.
            Layout tmp = getLayout(day.getText(), cellSizeInt);
            day.drawText(canvas, tmp, paint);
            if (cidx == 6) {
                canvas.translate(-6 * cellSize, cellSize);
                cidx = 0;
            } else {
                canvas.translate(cellSize, 0f);
                cidx++;
            }
        }
        canvas.restore();
    }

    private Layout getLayout(String text, int outerwidth) {
        return layout.replaceOrMake(text, paint,
                outerwidth,
                Layout.Alignment.ALIGN_CENTER,
                1f,
                0f,
                boring,
                false
        );
    }

    public CalendarProvider getProvider() {
        return provider;
    }

    /**
     * The view must already have layout params, since they are read and written here. A null
     * provider throws at getWeeks.
     */
    public void setProvider(CalendarProvider provider) {
        this.provider = provider;
        int weeks = provider.getWeeks();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Takes the larger of the declared width and the measured width, because getWidth can
        // still be 0 before layout. A MATCH_PARENT (-1) or WRAP_CONTENT (-2) width therefore falls
        // back to the measured width.
        cellSize = Math.max(layoutParams.width, getWidth()) * (1f / 7);
        cellSizeInt = Math.round(cellSize);
        // Example: 6 weeks with a cell size of 100 give a height of 600, exactly one row per week.
        layoutParams.height = (int) (weeks * cellSize);
        setLayoutParams(layoutParams);
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
    }

    public void setTextSize(int unit, float size) {
        setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
    }

    public float getCellSize() {
        return cellSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (onTouchActionListener != null) {
            // Pointer-down, pointer-up of extra fingers and CANCEL match no case and return false.
            int action = MotionEventCompat.getActionMasked(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    ret = onTouchActionListener.down(this, ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    ret = onTouchActionListener.move(this, ev);
                    break;
                case MotionEvent.ACTION_UP:
                    ret = onTouchActionListener.up(this, ev);
                    break;
            }
        }
        return ret;
    }

    @Override
    public boolean down(CalendarView view, MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();
        // Returning true keeps the rest of the gesture coming to this view.
        tapDownTime = System.currentTimeMillis();
        tapDown(x, y);
        return true;
    }

    @Override
    public boolean move(CalendarView view, MotionEvent ev) {
        // Moves are ignored. Dragging only matters through the elapsed time checked at up.
        return false;
    }

    @Override
    public boolean up(CalendarView view, MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();
        // A release within 300 ms is a tap however far the finger moved. The cell is picked from
        // the up position, not the down position.
        if ((System.currentTimeMillis() - tapDownTime) <= TAP_TIMEOUT) {
            tapUp(x, y);
        }
        return true;
    }

    private void tapDown(float x, float y) {
        if (onTapListener != null) {
            onTapListener.onTapDown(getPointCellIdx(x, y));
            postInvalidate();
        }
    }

    private void tapUp(float x, float y) {
        if (onTapListener != null) {
            onTapListener.onTap(getPointCellIdx(x, y));
            postInvalidate();
        }
    }

    /**
     * Scroll offset is added and padding taken off so the index follows the drawn grid; index =
     * row*7 + column, e.g. y 250, x 130 with cell 100 and no padding gives 2*7+1 = 15. Points
     * outside the grid yield out-of-range or negative indexes.
     */
    public int getPointCellIdx(float x, float y) {
        // Uses floor rather than an int cast, so points just above or left of the grid give -1
        // instead of 0.
        float tmp = 1f / cellSize;
        float ty = y + getScrollY() - getPaddingTop();
        float tx = x + getScrollX() - getPaddingLeft();
        return (int) (Math.floor(ty * tmp) * 7 + Math.floor(tx * tmp));
    }

    public int getPointCellIdx(MotionEvent ev) {
        return getPointCellIdx(ev.getX(), ev.getY());
    }


    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    public void setOnTouchActionListener(OnTouchActionListener onTouchActionListener) {
        this.onTouchActionListener = onTouchActionListener;
    }

    /**
     * Receives the cell index under a down, and under an up that arrived within the tap timeout.
     * An index may fall outside the provider's cells.
     */
    public interface OnTapListener {

        void onTapDown(int cellIdx);

        void onTap(int cellIdx);
    }

    public int getCellSizeInt() {
        return cellSizeInt;
    }
}
