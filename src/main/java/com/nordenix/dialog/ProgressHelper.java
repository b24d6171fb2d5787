/*
 * Recolours the spinner of a given ProgressBar.
 */
package com.nordenix.dialog;

import android.graphics.PorterDuff;
import android.widget.ProgressBar;

/**
 * 控制SweetAlertDialog里转圈的进度条
 */
public class ProgressHelper {

    private ProgressBar progressWheel;

    public ProgressHelper(ProgressBar progressWheel) {
        this.progressWheel = progressWheel;
    }

    public void setBarColor(int barColor) {
        // mutate() gives this bar its own drawable state, so the SRC_IN tint reaches only this
        // spinner, not others sharing that drawable.
        progressWheel.getIndeterminateDrawable().mutate().setColorFilter(barColor, PorterDuff.Mode.SRC_IN);
    }
}
