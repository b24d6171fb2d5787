/*
 * Image view that drops its drawable when detached from the window and, once enabled, darkens its
 * image while a finger is down. The listener installed by setTouchEnabled tints the current
 * drawable gray on press and clears the tint on release or cancel. After each change it asks for a
 * redraw on the next animation frame.
 */
package com.nordenix.glgridview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 离开窗口时释放图片；可选按下时变暗的效果
 */
public class RecyclableImageView extends ImageView {

    public RecyclableImageView(Context context) {
        this(context, null);
    }

    public RecyclableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the drawable on detach lets its bitmap be reclaimed; a reattached view shows
        // nothing until an image is set again.
        setImageDrawable(null);
    }

    /**
     * Passing false installs nothing and leaves any listener already set in place; passing true
     * again replaces the earlier listener.
     */
    public void setTouchEnabled(boolean pressedEnabled) {
        if (pressedEnabled) {
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {//ACTION_DOWN 0,ACTION_POINTER_DOWN 5(手指个数大于1时按下时触发,注意只会触发新增加的那个手指)
                            Drawable drawable = getDrawable();
                            if (drawable != null) {
                                // MULTIPLY by gray scales each color channel by 0x88 of 0xFF,
                                // about 53%, so the pressed image looks darker.
                                drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                                ViewCompat.postInvalidateOnAnimation(RecyclableImageView.this);
                            }
                            break;
                        }
                        // Cancel shares the release branch so the tint is also cleared when a
                        // parent takes over the gesture, such as a scrolling list.
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {//ACTION_UP 1, ACTION_POINTER_UP 6(手指个数大于1时抬起时触发,注意只会触发那个抬起的手指)
                            Drawable drawable = getDrawable();
                            if (drawable != null) {
                                drawable.setColorFilter(0, PorterDuff.Mode.MULTIPLY);
                                drawable.clearColorFilter();
                                ViewCompat.postInvalidateOnAnimation(RecyclableImageView.this);
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // Returning false leaves the event unconsumed, so the view's own touch and
                    // click handling still runs.
                    return false;
                }
            });
        }
    }
}
