/* Stand-in for the android-gesture-detectors library (com.almeros.android.multitouch): a small
 * working replacement written for this project, with only the members the app calls. */
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the angle of the line through the first two fingers. Listeners are called
 * synchronously inside onTouchEvent: onRotateBegin when a second finger comes down, onRotate on
 * every ACTION_MOVE with two fingers or more, onRotateEnd when fewer than two remain.
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final OnRotateGestureListener listener;
    private boolean inProgress;
    private float prevAngle;
    private float rotationDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int first = -1;
        int second = -1;
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            for (int i = 0; i < event.getPointerCount() && second < 0; i++) {
                if (i == lifted) {
                    continue;
                }
                if (first < 0) {
                    first = i;
                } else {
                    second = i;
                }
            }
        }
        if (second < 0) {
            rotationDelta = 0;
            if (inProgress) {
                inProgress = false;
                listener.onRotateEnd(this);
            }
            return true;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first),
                event.getX(second) - event.getX(first)));
        if (!inProgress) {
            rotationDelta = 0;
            prevAngle = angle;
            inProgress = listener.onRotateBegin(this);
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float delta = prevAngle - angle;
            while (delta > 180) {
                delta -= 360;
            }
            while (delta <= -180) {
                delta += 360;
            }
            rotationDelta = delta;
            if (listener.onRotate(this)) {
                prevAngle = angle;
            }
        } else {
            // A finger came or went: measure from the new pair.
            rotationDelta = 0;
            prevAngle = angle;
        }
        return true;
    }

    /**
     * Degrees the two-finger line turned since the last event accepted by onRotate: previous angle
     * minus current angle, in screen coordinates (y down), so a clockwise turn on screen gives a
     * negative value. In (-180, 180].
     */
    public float getRotationDegreesDelta() {
        return rotationDelta;
    }
}
