/*
 * Asks the listener to show a GprsDocBean's location on a map.
 */
package com.nordenix.interfaces;

import com.nordenix.bean.GprsDocBean;

public interface ShowLocationInterface {
    void showLocationInMapAction(GprsDocBean gprsDocBean);
}
