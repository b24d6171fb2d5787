/*
 * Builds a title-less dialog from progress_waiting_dialog that stays until code dismisses it.
 */
package com.nordenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.nordenix.displaycloud.R;

/**
 * 网络请求时的"请稍候"框, 不能手动取消, 请求结束时由页面关掉
 */
public class WaitingProgressDialog extends Dialog {

    public WaitingProgressDialog(Context context) {
        super(context);
        // Must precede setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_waiting_dialog);
        setCancelable(false);
    }
}
