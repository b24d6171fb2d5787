/*
 * A touch gesture detector that reports to an OnGestureListener and says whether a scale is in
 * progress.
 */
package com.nordenix.gesture;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
