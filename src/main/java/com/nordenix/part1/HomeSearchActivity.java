/*
 * Searches messages as the user types and lists the matches; tapping a match whose type0 is 0
 * opens NewScheduleActivity for editing. onTextChanged passes each new text to getDataFromUrl,
 * which posts it as "criteria" and, in the reply, rebuilds the list shared with HomeViewAdpter. A
 * touch-driven scroll hides the soft keyboard that onCreate toggles when the page opens.
 */
package com.nordenix.part1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.HomeViewAdpter;
import com.nordenix.bean.MesseageBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 1- 首页中日历中的搜索功能
 *
 */
public class HomeSearchActivity extends Activity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, TextWatcher {

	EditText editText = null;
	ListView listView = null;
	/**
	 * Shared with the adapter, and cleared and refilled in place by the network reply.
	 */
	ArrayList<MesseageBean> list = null;
	HomeViewAdpter homeViewAdpter = null;

	/**
	 * oncreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a7_homesearch);

		editText = (EditText) findViewById(R.id.a7_search_edittext);
		listView = (ListView) findViewById(R.id.a7_listview);

		list = new ArrayList<MesseageBean>();
		homeViewAdpter = new HomeViewAdpter(this, list);

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setAdapter(homeViewAdpter);

		editText.setFocusable(true);
		editText.addTextChangedListener(this);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard when the page opens, so the user can start typing in the
		// search box.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 取消搜索，关闭页面
	 */
	public void cancelAction(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A plain ListView has no header row, so the position indexes the list directly.
		MesseageBean messeageBean = list.get(position);
		int type0 = messeageBean.getType0();
		// Only messages with type0 0 open an editor; a tap on any other type does nothing.
		// fromEdite true tells the schedule screen that it has an existing message.
		if (type0 == 0) {
			Intent intent = new Intent(this, NewScheduleActivity.class);
			intent.putExtra("messeageBean", messeageBean);
			intent.putExtra("fromEdite", true);
			startActivity(intent);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Only a finger-driven scroll hides the keyboard; other scroll states leave it alone.
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every keystroke sends a request; a reply replaces the whole list only while its query
		// is still the text in the box, so a late reply to an older query is dropped.
		getDataFromUrl(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void getDataFromUrl(String s) {
		// Blank or whitespace-only text sends no request, so the previous results stay on screen.
		if (s.trim().length() >= 1) {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("action", "query_homepage");
			params.put("token", User.getUser(this).getToken());
			params.put("criteria", s.trim()); // 搜索关键词
			client.post(UrlHelper.getUrlHelper(this).getUrlWithMessage(), params, new JsonHttpResponseHandler() {

				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					// s is the query this request was sent with; both sides are trimmed, so "ab "
					// and "ab" count as the same query.
					if (!s.trim().equals(editText.getText().toString().trim())) {
						return;
					}
					try {
						if (response.getInt("ret") == 0) { // success
							// The list is cleared only on a successful reply, so each result set
							// replaces the last one.
							list.clear();

							JSONArray jsonArray = response.getJSONArray("items");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jo = jsonArray.getJSONObject(i);
								MesseageBean messeageBean = new MesseageBean();
								messeageBean.setId(jo.getString("id"));
								messeageBean.setMsg_type(jo.getString("msg_type"));
								messeageBean.setMsg_text(jo.getString("msg_text"));
								messeageBean.setUdt(jo.getString("udt"));
								messeageBean.setSour_id(jo.getInt("sour_id"));
								messeageBean.setType0(jo.getInt("type0"));
								list.add(messeageBean);
							}
							homeViewAdpter.notifyDataSetChanged();
						} else {
							// A nonzero ret leaves the old rows in place and only shows an error
							// toast.
							Toast.makeText(HomeSearchActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						// A parse error can leave the rows added before it in the list; notifying
						// keeps the view in step with them.
						homeViewAdpter.notifyDataSetChanged();
						Toast.makeText(HomeSearchActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
					}
				}
			});
		}

	}
}
