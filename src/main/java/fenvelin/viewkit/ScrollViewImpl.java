/*
 * ScrollView that reports its vertical scroll offset to a listener. It reports on every touch
 * event. After the finger lifts, it polls the offset through a Handler until the offset stops
 * changing, so motion after the lift is reported too.
 */
package fenvelin.viewkit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewImpl extends ScrollView {

    private OnScrollListener onScrollListener;

    private int lastScrollY;

    public ScrollViewImpl(Context context) {
        super(context, null);
    }

    public ScrollViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ScrollViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Handler() binds to the looper of the thread that creates the view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int scrollY = ScrollViewImpl.this.getScrollY();

            //此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
            if (lastScrollY != scrollY) {
                // Polling ends at the first message that sees the same offset twice, and that
                // final offset is still reported once.
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }
    };

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            // Recording the offset here gives the post-lift poll a baseline to compare against.
            lastScrollY = this.getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // The first check waits 20 ms after the lift. If the offset has not moved by then,
                // the listener gets one report and polling stops.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }

}
