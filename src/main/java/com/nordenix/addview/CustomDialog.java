/*
 * Wraps a separate AlertDialog that is created and shown inside the constructor, with its window
 * content replaced by the custom_dialog layout. The view lookups depend on that content having
 * been set first. Setters fill the title, message and button labels in that window.
 * setPositiveButton stores a delegate that the OK area calls after dismissing. show and dismiss
 * are routed to the inner dialog, so the Dialog superclass instance is not displayed by these
 * methods.
 */
package com.nordenix.addview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.displaycloud.R;

public class CustomDialog extends Dialog {


    /**
     * Callback for the OK area, invoked after the inner dialog has already been dismissed.
     */
    public interface CustomDialogDelegate {
        public void okButtonClick();

    }

    Context context;
    AlertDialog dialog;
    RelativeLayout okRelative;
    RelativeLayout cancelRelative;
    TextView titleTv;
    TextView contxtTv;
    TextView okTextView;
    TextView cancelTextView;

    /**
     * Stays null until setPositiveButton runs, and while it is null an OK click only dismisses.
     */
    CustomDialogDelegate customDialogDelegate = null;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        // Showing happens before the content is set, so the dialog is visible as soon as it is
        // constructed, without a separate show call.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.custom_dialog);
        okRelative = (RelativeLayout) window.findViewById(R.id.custom_dialog_okrelative);

        cancelRelative = (RelativeLayout) window.findViewById(R.id.custom_dialog_cancelrelative);
        titleTv = (TextView) window.findViewById(R.id.custom_dialog_title);
        contxtTv = (TextView) window.findViewById(R.id.custom_dialog_context);
        okTextView = (TextView) window.findViewById(R.id.custom_dialog_oktextview);
        cancelTextView = (TextView) window.findViewById(R.id.custom_dialog_canceltextview);
        okRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击ok,执行的方法
                dialog.dismiss();
                if (customDialogDelegate != null) {
                    customDialogDelegate.okButtonClick();
                }

            }
        });
        // Cancel only dismisses; no callback is fired for it.
        cancelRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击cancel
          dialog.dismiss();
            }
        });
    }

    // The shown dialog is the inner one; show and dismiss act on it, not on this empty Dialog.
    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Either overload replaces any earlier delegate, and passing null makes the OK area
     * dismiss-only again.
     */
    public void setPositiveButton(String txtString, CustomDialogDelegate delegate) {
        okTextView.setText(txtString);
        customDialogDelegate = delegate;
    }

    public void setPositiveButton(int txtResId, CustomDialogDelegate delegate) {
        okTextView.setText(txtResId);
        customDialogDelegate = delegate;
    }

    public void setNegativeButton(String txtString) {
        cancelTextView.setText(txtString);
    }

    public void setNegativeButton(int txtResId) {
        cancelTextView.setText(txtResId);
    }

    public void setMessage(String msg) {
        contxtTv.setText(msg);
    }

    /**
     * The int overloads go to TextView.setText(int), which treats the value as a string resource
     * id rather than printing the number.
     */
    public void setMessage(int msg) {
        contxtTv.setText(msg);

    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * The override sends the title to the custom TextView instead of the wrapper Dialog's own
     * title area.
     */
    @Override
    public void setTitle(int title) {
        titleTv.setText(title);
    }

}
