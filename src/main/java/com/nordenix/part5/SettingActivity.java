/*
 * Settings screen with a push-notification switch and a logout path. The switch flips noticeFlag,
 * stores it through StaticFunction and reports it through NoticeManagerUtil. The button shows
 * dv_switch_93 when on and du_switch_92 when off. Logout is confirmed in a dialog, then the device
 * logout is reported and a user logout request is posted. On ret 0 the stored user is cleared,
 * LoginActivity is opened and the registered screens are closed through CloseActivityClass.
 */
package com.nordenix.part5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.addview.CustomDialog;
import com.nordenix.dialog.WaitingProgressDialog;
import com.nordenix.displaycloud.LoginActivity;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.CloseActivityClass;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.pushnotice.NoticeManagerUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class SettingActivity extends Activity {
	Button switchButton;
	/**
	 * Mirrors the stored notice status read in onCreate; switchAction keeps the two in step.
	 */
	boolean noticeFlag;
	/**
	 * Wait dialog shown while the logout request runs; onFinish dismisses it whatever the outcome.
	 */
	WaitingProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so that CloseActivityClass.exitClient can finish this screen on logout, until
		// onDestroy takes it off the list.
		CloseActivityClass.activityList.add(this);
		this.setContentView(R.layout.c5_part5_setting);
		((TextView) findViewById(R.id.head1_navi_txt)).setText(R.string.cell_text_28);
		dialog = new WaitingProgressDialog(this);
		switchButton = (Button) findViewById(R.id.c5_switch);
		noticeFlag = StaticFunction.getNoticeStatus(this);
		switchButton.setBackgroundResource(noticeFlag ? R.drawable.dv_switch_93 : R.drawable.du_switch_92);
	}

	@Override
	protected void onDestroy() {
		CloseActivityClass.activityList.remove(this);
		super.onDestroy();
	}

	public void leftAction(View v) {
		this.finish();
	}

	/**
	 * Updates the button, then local storage, then the server. The server reply is not read, so
	 * the stored flag follows the tap even if the request fails.
	 */
	public void switchAction(View v) {
		noticeFlag = !noticeFlag;
		switchButton.setBackgroundResource(noticeFlag ? R.drawable.dv_switch_93 : R.drawable.du_switch_92);
		StaticFunction.setNoticeStatus(this, noticeFlag);

		NoticeManagerUtil.getNoticeManagerUtil(this).changeStatus(
				noticeFlag ? NoticeManagerUtil.NOTICE_ACTION_SEND : NoticeManagerUtil.NOTICE_ACTION_NOSEND);

	}

	/**
	 * Tags 1 and 2 only show a fixed message; tag 3 asks for confirmation before logging out.
	 */
	public void cellClickAction(View v) {
		int tag = Integer.parseInt((String) (v.getTag()));
		if (tag == 1) {
			Toast.makeText(this, "此功能将在下一个版本开通", Toast.LENGTH_LONG).show();
		} else if (tag == 2) {
			Toast.makeText(this, R.string.hud_text_103, Toast.LENGTH_LONG).show();
		} else if (tag == 3) {
			CustomDialog cd = new CustomDialog(this);
			cd.setMessage(R.string.action_text_99);
			cd.setTitle(R.string.dlag_text_262);
			cd.setPositiveButton(R.string.button_text_52, new CustomDialog.CustomDialogDelegate() {
				@Override
				public void okButtonClick() {
					dialog.dismiss();
					// The device logout is posted before the user logout and does not depend on
					// its result.
					NoticeManagerUtil.getNoticeManagerUtil(SettingActivity.this).changeStatus(
							NoticeManagerUtil.NOTICE_ACTION_LOGOUT);
					logoutAction();
				}
			});
			cd.setNegativeButton(R.string.txt_16);
		}
	}

	private void logoutAction() {
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "logout");
		params.put("token", User.getUser(SettingActivity.this).getToken());

		client.post(UrlHelper.getUrlHelper(this).getUrlWithUser(), params, new JsonHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// On ret 0 the local user is cleared and the client exits to login; any other ret
				// shows the server's ret_msg; parse errors are swallowed with no message.
				try {
					if (response.getInt("ret") == 0) {
						User user = User.getUser(SettingActivity.this);
						user.clean();
						Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
						startActivity(intent);
						CloseActivityClass.exitClient(SettingActivity.this);
					} else {
						Toast.makeText(SettingActivity.this, response.getString("ret_msg"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {

				}
			}
		});
	}

}
