/*
 * Turns raw touch events into two-finger gesture callbacks. A second finger going down starts the
 * gesture, reads the midpoint and vector, sets the reference span and asks onGestureBegin whether
 * to go on. Each later move with two or more pointers re-reads them before calling onGestureMove,
 * so the getters return that event's values. Any pointer-up, the last up or a cancel ends the
 * gesture, so lifting a third finger also stops it until a new pointer-down.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two pointers of a touch stream and reports their midpoint, the vector from
 * the first to the second and how much their distance changed since the reference, all in the
 * event's coordinates. As with ScaleGestureDetector, the reference moves to the current event only
 * when the listener's onGestureMove returns true.
 */
public class MultiTouchDetector {
    private final GestureListener listener;
    private boolean multiTouch;
    private boolean inProgress;
    private float focusX, focusY;
    /**
     * One vector instance is reused and returned by getVector, so a listener that keeps it sees it
     * change on the next event.
     */
    private final AngleUtils vector = new AngleUtils();
    private float refSpan;

    public MultiTouchDetector(GestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // multiTouch stops a third finger going down from resetting the reference
                // mid-gesture.
                if (!multiTouch && event.getPointerCount() >= 2) {
                    multiTouch = true;
                    read(event);
                    refSpan = vector.length();
                    // If this returns false, multiTouch stays true while inProgress is false.
                    // Moves are then ignored until a finger lifts and another goes down.
                    inProgress = listener.onGestureBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    read(event);
                    if (listener.onGestureMove(view, this))
                        refSpan = vector.length();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                multiTouch = false;
                inProgress = false;
                break;
        }
        return true;
    }

    private void read(MotionEvent event) {
        float x0 = event.getX(0), y0 = event.getY(0);
        // The pointers are always indices 0 and 1, the first two in the event, whatever their
        // pointer ids.
        float x1 = event.getX(1), y1 = event.getY(1);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        vector.set(x1 - x0, y1 - y0);
    }

    /** True while two fingers are down. */
    public boolean isMultiTouch() {
        return multiTouch;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /** The vector from the first pointer to the second. */
    public AngleUtils getVector() {
        return vector;
    }

    /** Distance between the pointers now over their distance at the reference. */
    public float getScaleFactor() {
        // For example, a reference span of 100 px and a current one of 150 px give 1.5. A
        // reference of 0, with both fingers on one spot, gives 1 instead of a division by zero.
        return refSpan > 0 ? vector.length() / refSpan : 1.0f;
    }

    /**
     * Both callbacks default to true, so a subclass overrides only what it needs.
     */
    public static abstract class GestureListener {
        /** The gesture goes on only if this returns true. */
        public boolean onGestureBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        /** Returning true moves the reference to the current event. */
        public boolean onGestureMove(View view, MultiTouchDetector detector) {
            return true;
        }
    }
}
