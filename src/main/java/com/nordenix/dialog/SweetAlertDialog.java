/*
 * Builds the dialog from a layout that must contain title_text and progressWheel, wraps the wheel
 * in a ProgressHelper for tinting, and lets setTitleText be chained.
 */
package com.nordenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordenix.displaycloud.R;

/**
 * 带标题的提示框; PROGRESS_TYPE时显示转圈的进度条
 */
public class SweetAlertDialog extends Dialog {

    public static final int PROGRESS_TYPE = 5;

    private TextView titleTextView;
    private ProgressHelper progressHelper;

    public SweetAlertDialog(Context context, int alertType) {
        this(context, alertType, R.layout.alert_dialog);
    }

    public SweetAlertDialog(Context context, int alertType, int layoutResId) {
        super(context);
        // Must run before setContentView; Android throws when a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        titleTextView = (TextView) findViewById(R.id.title_text);
        ProgressBar progressWheel = (ProgressBar) findViewById(R.id.progressWheel);
        // Any alertType other than 5 hides the wheel with GONE, so it takes no space; the helper
        // is still created, so tinting calls work on a hidden wheel too.
        progressWheel.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        progressHelper = new ProgressHelper(progressWheel);
    }

    /**
     * 空标题不显示
     */
    public SweetAlertDialog setTitleText(String text) {
        titleTextView.setText(text);
        titleTextView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }
}
