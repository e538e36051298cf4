/*
 * Extends HorizontalScrollView so that it reports scroll state (touch-scroll, fling or idle) to a
 * listener, and gates programmatic scrollTo calls and touch scrolling behind two flags. A touch
 * move reports TOUCH_SCROLL at once. A finger lift or a smoothScroll*Ext call starts a runnable on
 * the supplied Handler that compares getScrollX with the last sample every 50 ms, reporting FLING
 * while the value changes and IDLE once it holds. The base class's private scroller is read by
 * reflection at construction so that isFinishedScroll can ask whether an animated scroll is still
 * running.
 */
package cn.welronia.glass.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import cn.welronia.glass.util.LogUtil;

import java.lang.reflect.Field;

/**
 *         - 增加Touch等状态滚动监听
 *          对我来说状态滚动有3种TOUCH_SCROLL FLING IDLE
 */

public class CustomHorizontalScrollView extends HorizontalScrollView {
    /**
     * Starts false, so every scrollTo call is dropped until setEnAbleScrollTo(true) is called.
     */
    private boolean enAbleScrollTo = false;
    /**
     * Starts false, so onTouchEvent swallows touches without scrolling until
     * enableTouchScroll(true) is called.
     */
    private boolean enAbleTouchScroll = false;

    public void setEnAbleScrollTo(boolean enAbleScrollTo) {
        this.enAbleScrollTo = enAbleScrollTo;
    }

    /**
     * Read in init; it stays null if the lookup throws, and in that case isFinishedScroll answers
     * true.
     */
    private OverScroller parentMScroller;

    public CustomHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        try {
            // getDeclaredField only sees fields declared on the named class, so the lookup must
            // name HorizontalScrollView and not this subclass.
            Field f = HorizontalScrollView.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            parentMScroller = (OverScroller) f.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void enableTouchScroll(boolean enAbleTouchScroll) {
        this.enAbleTouchScroll = enAbleTouchScroll;
    }

    /**
     * Receives one of the SCROLL_STATE_* values. TOUCH_SCROLL arrives on the touch thread, while
     * FLING and IDLE arrive on the thread of the Handler passed with the listener.
     */
    public interface ScrollViewListener {
        void onScrollChanged(int scrollState);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;
    /**
     * 检测滚动状态的时间间隔
     */
    private int scrollDealy = 50;
    /**
     * 存取x位置的int
     */
    private int currentX = -9999999;

    private int scrollState = SCROLL_STATE_IDLE;
    private ScrollViewListener scrollViewListener;

    /**
     * The listener and the handler are set together; with a null handler no state is ever
     * reported, because both onTouchEvent and the Ext scroll methods skip reporting then.
     */
    public void setOnScrollStateChangedListener(ScrollViewListener scrollListener, Handler scrollHandler) {
        this.scrollViewListener = scrollListener;
        setHandler(scrollHandler);
    }

    private String TAG = "MyHorizontalScrollView";

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so child views keep getting their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enAbleTouchScroll) {
            // Consuming the event keeps the gesture coming to this view while nothing scrolls.
            return true;
        }
        if (mHandler != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Removing before posting keeps a single polling chain, and the first check
                    // runs at once; because currentX starts far outside any scroll offset, the
                    // first check after construction reports FLING.
                    mHandler.removeCallbacks(scrollRunnable);
                    mHandler.post(scrollRunnable);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //手指触摸就立刻提示被滚动了
                    scrollState = CustomHorizontalScrollView.SCROLL_STATE_TOUCH_SCROLL;
                    if (scrollViewListener != null) {
                        scrollViewListener.onScrollChanged(scrollState);
                    }
                    // Drops a check still pending from an earlier lift, so FLING or IDLE is not
                    // reported while the finger is down.
                    mHandler.removeCallbacks(scrollRunnable);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }


    private Handler mHandler;
    /**
     * Example: scrollX is 300 and currentX is 120, so FLING is reported and 300 is sampled; 50 ms
     * later scrollX is still 300, so IDLE is reported and no further post is made, which ends the
     * chain.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == currentX) {//位置不再变化说明滚动已停止
                LogUtil.d(TAG, "停止滚动");
                scrollState = CustomHorizontalScrollView.SCROLL_STATE_IDLE;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollState);
                }
                mHandler.removeCallbacks(this);
            } else {
                LogUtil.d(TAG, "Fling...");
                scrollState = CustomHorizontalScrollView.SCROLL_STATE_FLING;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollState);
                }
                // The sample is taken after the report, so the next comparison covers the
                // following 50 ms.
                currentX = getScrollX();
                mHandler.postDelayed(this, scrollDealy);
            }
        }
    };

    private void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Also starts state polling 50 ms after a programmatic smooth scroll, so FLING and IDLE are
     * reported for it too. A check still queued is dropped first, so only one chain polls.
     */
    public final void smoothScrollByExt(int dx, int dy) {
        super.smoothScrollBy(dx, dy);
        if (mHandler != null) {
            mHandler.removeCallbacks(scrollRunnable);
            mHandler.postDelayed(scrollRunnable, scrollDealy);
        }
    }

    @SuppressLint("NewApi")
    public boolean isFinishedScroll() {
        if (parentMScroller != null) {
            return parentMScroller.isFinished();
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (enAbleScrollTo) {
            super.scrollTo(x, y);
        }
    }

    /**
     * Same as smoothScrollByExt, but scrolls to an absolute position.
     */
    public final void smoothScrollToExt(int x, int y) {
        super.smoothScrollTo(x, y);
        if (mHandler != null) {
            mHandler.removeCallbacks(scrollRunnable);
            mHandler.postDelayed(scrollRunnable, scrollDealy);
        }
    }
}
