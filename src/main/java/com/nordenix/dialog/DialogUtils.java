/*
 * Builds three kinds of dialog. getRunningDialog returns an unshown builder that carries a message
 * layout. getLoginDialog and getDialog each create a non-cancelable progress SweetAlertDialog,
 * show it at once, and start a CountDownTimer that sets the progress bar colour every 500 ms.
 * cancelOnDismiss ties that timer to the dialog's dismissal, so the timer stops when the caller
 * dismisses the dialog. The static colorIndex is shared by every login dialog.
 */
package com.nordenix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.nordenix.displaycloud.R;

public class DialogUtils {
  
    /**
     * Last colour slot used by a login dialog, from -1 (before the first tick) up to 6. Because it
     * is static, a new login dialog carries on the cycle where the previous one stopped instead of
     * starting at slot 0.
     */
    private static int colorIndex = -1;

    /**
     * Inflates dialog_show_layout and puts msg in its tv_msg view as the builder's content. The
     * dialog is not shown: the caller adds any buttons and calls create or show.
     */
    public static AlertDialog.Builder getRunningDialog(Context context,
            String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_show_layout, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        builder.setView(view);
        return builder;
    }

    /**
     * The dialog is shown before it is returned and cannot be cancelled by the user, so only the
     * caller's dismiss closes it. Dismissing it also cancels the colour timer through
     * cancelOnDismiss.
     */
    public static SweetAlertDialog getLoginDialog(Context context,String msg) {
        
        final SweetAlertDialog pDialog = new SweetAlertDialog(context,
                SweetAlertDialog.PROGRESS_TYPE).setTitleText(msg);
        
        pDialog.show();
        pDialog.setCancelable(false);

		// cycles the progress bar colour every 500 ms, until the dialog is dismissed
		final CountDownTimer timer = new CountDownTimer(Long.MAX_VALUE, 500) {

			@Override
			public void onTick(long millisUntilFinished) {
				// The index is incremented before the switch, so the first tick moves it from -1
				// to 0 and uses blue_btn_bg_color. After slot 6 it resets to -1, so the next tick
				// starts again at 0. That gives seven colours per 3.5 s cycle.
				colorIndex++;
				switch (colorIndex) {
				case 0:
					pDialog.getProgressHelper().setBarColor(UIUtils.getColor(R.color.blue_btn_bg_color));
					break;
				case 1:
					pDialog.getProgressHelper().setBarColor(
							UIUtils.getColor(R.color.material_deep_teal_50));
					break;
				case 2:
					pDialog.getProgressHelper().setBarColor(
							UIUtils.getColor(R.color.success_stroke_color));
					break;
				case 3:
					pDialog.getProgressHelper().setBarColor(
							UIUtils.getColor(R.color.material_deep_teal_20));
					break;
				case 4:
					pDialog.getProgressHelper().setBarColor(
							UIUtils.getColor(R.color.material_blue_grey_80));
					break;
				case 5:
					pDialog.getProgressHelper().setBarColor(
							UIUtils.getColor(R.color.warning_stroke_color));
					break;
				case 6:
					pDialog.getProgressHelper().setBarColor(
							UIUtils.getColor(R.color.success_stroke_color));
					// There is no break here: the reset falls through into case 7, which only
					// leaves the switch.
					colorIndex = -1;
				case 7:
					break;
				}
			}

			@Override
			public void onFinish() {
				pDialog.dismiss();
			}
		}.start();
		cancelOnDismiss(pDialog, timer);
        return pDialog;
    }

    /**
     * Follows the same flow as getLoginDialog but uses the alert_dialog2 layout and an empty
     * title. Every tick re-applies the one fixed app_theme_color instead of cycling colours.
     */
    public static SweetAlertDialog getDialog(Context context) {

        final SweetAlertDialog pDialog = new SweetAlertDialog(context,
                SweetAlertDialog.PROGRESS_TYPE,R.layout.alert_dialog2).setTitleText("");
        pDialog.show();
        pDialog.setCancelable(false);

        final CountDownTimer timer = new CountDownTimer(Long.MAX_VALUE, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                pDialog.getProgressHelper().setBarColor(
                        UIUtils.getColor(R.color.app_theme_color));
            }

            @Override
            public void onFinish() {
                pDialog.dismiss();
            }
        }.start();
        cancelOnDismiss(pDialog, timer);
        return pDialog;
    }

    /** Stops the dialog's colour timer once the dialog is dismissed, so it no longer holds the dialog. */
    private static void cancelOnDismiss(SweetAlertDialog pDialog, final CountDownTimer timer) {
        pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                timer.cancel();
            }
        });
    }
}
