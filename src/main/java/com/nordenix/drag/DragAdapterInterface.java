/*
 * Lets a drag gesture move an adapter item from one position to another.
 */
package com.nordenix.drag;

/**
 * 需要拖拽的adapter必须实现此接口
 */
public interface DragAdapterInterface {
    void reOrder(int from, int to);
}
