/*
 * Reports this device's push-notification state to the server. One lazily created instance keeps
 * the Context from its first call. changeStatus turns one of four action constants into an action
 * word and posts it to the device URL with the user id, the JPush registration id and platform
 * "3". Responses are not acted on.
 */
package com.nordenix.pushnotice;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import org.apache.http.Header;
import org.json.JSONObject;

public class NoticeManagerUtil {
	private static NoticeManagerUtil util = null;
	private static Context context = null;

	/**
	 * The Context from the first call is kept for all later calls; Contexts passed after that are
	 * ignored.
	 */
	public static NoticeManagerUtil getNoticeManagerUtil(Context c) {
		if (util != null) {
			return util;
		}
		context = c;
		util = new NoticeManagerUtil();
		return util;
	}

	public static final int NOTICE_ACTION_LOGIN = 1;
	public static final int NOTICE_ACTION_LOGOUT = 2;

	public static final int NOTICE_ACTION_NOSEND = 3;
	public static final int NOTICE_ACTION_SEND = 4;

	/**
	 * An action value outside the four constants posts with no action parameter.
	 */
	public void changeStatus(int action) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		if (action == NOTICE_ACTION_LOGIN) {
			params.put("action", "login");
		} else if (action == NOTICE_ACTION_LOGOUT) {
			params.put("action", "logout");
		} else if (action == NOTICE_ACTION_NOSEND) {
			params.put("action", "nosend");
		} else if (action == NOTICE_ACTION_SEND) {
			params.put("action", "send");
		}

		params.put("user_id", User.getUser(context).getUserId());
		String rid = JPushInterface.getRegistrationID(context);
		// dev_id is always present and is empty when JPush has no registration id yet.
		if (!rid.isEmpty()) {
			params.put("dev_id", rid);
		} else {
			params.put("dev_id", "");
		}

		params.put("platform", "3");

		// Both handlers only call super, so the server's answer has no effect here.
		client.post(UrlHelper.getUrlHelper(context).getUrlWithDevice(), params, new JsonHttpResponseHandler() {

			@Override
			public void onFinish() {

				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				super.onSuccess(statusCode, headers, response);
			}
		});
	}
}
