/* Stand-in for the android-gesture-detectors library (com.almeros.android.multitouch): a small
 * working replacement written for this project, with only the members the app calls. */
package com.almeros.android.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the centroid (focus) of the fingers on the screen, one finger or more. Listeners are
 * called synchronously inside onTouchEvent: onMoveBegin on the first event, onMove on every
 * ACTION_MOVE, onMoveEnd on ACTION_UP/CANCEL.
 */
public class MoveGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private final OnMoveGestureListener listener;
    private final PointF focusDelta = new PointF();
    private boolean inProgress;
    private float prevFocusX;
    private float prevFocusY;
    private int prevCount;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            focusDelta.set(0, 0);
            if (inProgress) {
                inProgress = false;
                listener.onMoveEnd(this);
            }
            return true;
        }
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float focusX = sumX / count;
        float focusY = sumY / count;
        if (!inProgress) {
            focusDelta.set(0, 0);
            setPrevious(focusX, focusY, count);
            inProgress = listener.onMoveBegin(this);
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && count == prevCount) {
            focusDelta.set(focusX - prevFocusX, focusY - prevFocusY);
            if (listener.onMove(this)) {
                setPrevious(focusX, focusY, count);
            }
        } else {
            // The set of fingers changed: start measuring again from here.
            focusDelta.set(0, 0);
            setPrevious(focusX, focusY, count);
        }
        return true;
    }

    private void setPrevious(float focusX, float focusY, int count) {
        prevFocusX = focusX;
        prevFocusY = focusY;
        prevCount = count;
    }

    /** Movement (px) of the focus since the last event accepted by onMove; 0 when the finger count changed. */
    public PointF getFocusDelta() {
        return focusDelta;
    }
}
