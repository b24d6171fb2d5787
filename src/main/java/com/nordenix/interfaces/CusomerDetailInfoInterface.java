/*
 * Tells a listener which detail cell index was clicked.
 */
package com.nordenix.interfaces;

public interface CusomerDetailInfoInterface {
    void cellDidClickAction(int index);
}
