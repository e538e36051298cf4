/* Stand-in for the ImageCoverFlow library (com.zenrelor.imagecoverflow fork): a small working
   replacement written for this project, with only the members the app calls. A View drawing the
   adapter's bitmaps as an endless carousel, the top one centred and largest. It reads no XML
   attributes (the committed R of this package holds stale ids), so defaults apply. */
package com.zenrelor.imagecoverflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class CoverFlowView<T extends CoverFlowAdapter> extends View {

    public static interface CoverFlowListener<V extends CoverFlowAdapter> {
        /** The top image settled at position, drawn inside the given rectangle. */
        void imageOnTop(CoverFlowView<V> coverFlowView, int position, float left, float top, float right,
                        float bottom);

        void topImageClicked(CoverFlowView<V> coverFlowView, int position);

        /** A redraw finished. */
        void invalidationCompleted();

        void coverflowTouchStarted();

        /** Scrolling settled after a touch. */
        void coverflowStoped();
    }

    /** Items drawn on each side of the top one. */
    private static final int SIDE_ITEMS = 2;
    private static final long SETTLE_MILLIS = 200;

    private T mAdapter;
    private CoverFlowListener<T> mListener;
    /** Position at the centre; fractional while moving, any integer once settled. */
    private float mOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();
    private final int mTouchSlop;
    private float mDownX;
    private float mDownOffset;
    private boolean mDragging;
    private boolean mDownOnTop;
    private float mSettleFrom;
    private int mSettleTo;
    private long mSettleStart;

    private final Runnable mSettleStep = new Runnable() {
        @Override
        public void run() {
            float t = (SystemClock.uptimeMillis() - mSettleStart) / (float) SETTLE_MILLIS;
            if (t >= 1) {
                settled();
                return;
            }
            float eased = 1 - (1 - t) * (1 - t);
            mOffset = mSettleFrom + (mSettleTo - mSettleFrom) * eased;
            invalidate();
            postDelayed(this, 16);
        }
    };

    private final Runnable mNotifyTop = new Runnable() {
        @Override
        public void run() {
            notifyTop();
        }
    };

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(T adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        showPosition(0);
    }

    public T getAdapter() {
        return mAdapter;
    }

    public void setCoverFlowListener(CoverFlowListener<T> listener) {
        mListener = listener;
    }

    /** Puts position on top at once; imageOnTop follows from the message queue. */
    public void setSelection(int position) {
        showPosition(position);
    }

    /** The adapter position on top, or -1 with no items. */
    public int getTopImageIndex() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return -1;
        }
        return wrap(Math.round(mOffset));
    }

    private void showPosition(int position) {
        removeCallbacks(mSettleStep);
        mOffset = position;
        invalidate();
        removeCallbacks(mNotifyTop);
        post(mNotifyTop);
    }

    private int wrap(int position) {
        int count = mAdapter.getCount();
        return (position % count + count) % count;
    }

    private void notifyTop() {
        if (mListener == null || getTopImageIndex() < 0) {
            return;
        }
        topRect(mRect);
        mListener.imageOnTop(this, getTopImageIndex(), mRect.left, mRect.top, mRect.right, mRect.bottom);
    }

    /** Horizontal distance between neighbouring items, in pixels. */
    private float spacing() {
        return Math.max(1f, getWidth() * 0.22f);
    }

    /** Where the bitmap is drawn when it is distance items away from the centre. */
    private void itemRect(Bitmap bitmap, float distance, RectF out) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = 1f / (1f + 0.35f * Math.abs(distance));
        float fit = Math.min(getWidth() * 0.5f * scale / bitmap.getWidth(), height * scale / bitmap.getHeight());
        float halfW = bitmap.getWidth() * fit / 2;
        float halfH = bitmap.getHeight() * fit / 2;
        float cx = getWidth() / 2f + distance * spacing();
        float cy = getPaddingTop() + height / 2f;
        out.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
    }

    private void topRect(RectF out) {
        Bitmap bitmap = mAdapter.getImage(getTopImageIndex());
        if (bitmap == null) {
            out.setEmpty();
        } else {
            itemRect(bitmap, Math.round(mOffset) - mOffset, out);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int centre = Math.round(mOffset);
        // farthest first, so nearer items cover them
        for (int k = SIDE_ITEMS; k >= 0; k--) {
            drawItem(canvas, centre - k);
            if (k > 0) {
                drawItem(canvas, centre + k);
            }
        }
        if (mListener != null) {
            mListener.invalidationCompleted();
        }
    }

    private void drawItem(Canvas canvas, int position) {
        Bitmap bitmap = mAdapter.getImage(wrap(position));
        if (bitmap == null) {
            return;
        }
        float distance = position - mOffset;
        itemRect(bitmap, distance, mRect);
        mPaint.setAlpha((int) (255 * Math.max(0.3f, 1 - 0.3f * Math.abs(distance))));
        canvas.drawBitmap(bitmap, null, mRect, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mSettleStep);
                mDownX = event.getX();
                mDownOffset = mOffset;
                mDragging = false;
                topRect(mRect);
                mDownOnTop = mRect.contains(event.getX(), event.getY());
                if (mListener != null) {
                    mListener.coverflowTouchStarted();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                drag(event.getX());
                if (mDragging) {
                    // a swipe moves exactly one item: left brings the next one, right the previous
                    settleTo(Math.round(mDownOffset) + (event.getX() < mDownX ? 1 : -1));
                } else {
                    if (mDownOnTop && mListener != null) {
                        mListener.topImageClicked(this, getTopImageIndex());
                    }
                    settleTo(Math.round(mOffset));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                settleTo(Math.round(mOffset));
                return true;
            default:
                return true;
        }
    }

    /** Follows the finger, up to one item either way, once it moved past the touch slop. */
    private void drag(float x) {
        float dx = x - mDownX;
        if (!mDragging && Math.abs(dx) > mTouchSlop) {
            mDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mDragging) {
            mOffset = mDownOffset - Math.max(-1f, Math.min(1f, dx / spacing()));
            invalidate();
        }
    }

    /** Moves to position in SETTLE_MILLIS, or at once when already there, then settles. */
    private void settleTo(int position) {
        removeCallbacks(mSettleStep);
        mSettleFrom = mOffset;
        mSettleTo = position;
        mSettleStart = SystemClock.uptimeMillis();
        if (mOffset == position) {
            settled();
        } else {
            post(mSettleStep);
        }
    }

    private void settled() {
        mOffset = wrap(mSettleTo);
        invalidate();
        notifyTop();
        if (mListener != null) {
            mListener.coverflowStoped();
        }
    }
}
