/*
 * Animation update listener that redraws a view on every frame. It holds the view only weakly, so
 * a running animator does not keep a detached view in memory.
 */
package com.nordenix.dots;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public class InvalidateViewOnUpdate implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<View> viewRef;

    public InvalidateViewOnUpdate(View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
