/*
 * Tells a listener the item position when a drag starts and when it ends.
 */
package com.nordenix.drag;

public interface DragCallback {
    /**
     * 拖动开始
     */
    void startDrag(int position);

    /**
     * 拖动结束
     */
    void endDrag(int position);
}
