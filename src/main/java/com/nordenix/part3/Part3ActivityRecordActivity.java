/*
 * Shows a pull-to-refresh list of activity records fetched ten at a time, and opens a record's
 * comment screen or its customer's detail screen on tap. dataInputId is the paging cursor shared
 * by getDataFromUrl and its response handler. When it is null, the request asks for the first page
 * and the handler clears the list; otherwise it holds the id of the last loaded item and is sent
 * with the request. Pulling down resets the cursor to reload; pulling up keeps it to append.
 */
package com.nordenix.part3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.Part3ActivityAdpter;
import com.nordenix.bean.ActivityBean;
import com.nordenix.bean.GprsDocBean;
import com.nordenix.bean.Part3CustBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.part4.CommentDeitalActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Part3ActivityRecordActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
		Part3ActivityAdpter.Part3ActivityAdpterDelegate {

	/**
	 * Paging cursor, null for the first page and otherwise the last added item's id as a decimal
	 * string.
	 */
	String dataInputId = null;
	/**
	 * Backing list shared with the adapter; the response handler changes it and then calls
	 * notifyDataSetChanged.
	 */
	ArrayList<ActivityBean> list = null;
	Part3ActivityAdpter adpter = null;

	PullToRefreshListView listView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b6_acitvityrecord);

		((TextView) findViewById(R.id.head1_navi_txt))
				.setText(R.string.cell_text_19);

		list = new ArrayList<ActivityBean>();
		adpter = new Part3ActivityAdpter(this, list);
		// The adapter reports taps on a record's company through onCompanyClickAction.
		adpter.setPart3ActivityAdpterDelegate(this);

		listView = (PullToRefreshListView) findViewById(R.id.b6_listview);
		// BOTH allows pulling down to reload and pulling up to load more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adpter);

		getDataFromUrl();
	}

	@Override
	public void onCompanyClickAction(ActivityBean ab) {
		// Builds a minimal customer bean with the id narrowed from long to int, the record's udt
		// as addtime, and the customer name.
		Part3CustBean part3CustBean = new Part3CustBean();

		part3CustBean.set_id((int) ab.getCust_id());
		part3CustBean.setAddtime(ab.getUdt());
		part3CustBean.setCust_name(ab.getCust_name());

		Intent intent = new Intent(this, Part3CusomerDetail.class);
		intent.putExtra("part3CustBean", part3CustBean);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is offset by the pull-to-refresh header row
		ActivityBean activityBean = list.get(position - 1);
		Intent intent = new Intent(this, CommentDeitalActivity.class);
		// partComment tells the shared comment screen that the record comes from part 3.
		intent.putExtra("partComment", HeadFile.COMMENT_PART3);
		intent.putExtra("activityBean", activityBean);
		startActivity(intent);
	}

	public void leftAction(View v) {
		finish();
	}

	public void getDataFromUrl() {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("action", "get_actives");
		params.put("token", User.getUser(this).getToken());
		// Each request asks for ten items.
		params.put("page_count", "10");
		// Without id the request is for the first page; with id it carries the cursor.
		if (dataInputId != null) {
			params.put("id", dataInputId);
		}

		client.post(UrlHelper.getUrlHelper(this).getUrlWithActivity(), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						// Ends the pull animation after success or failure, so the list does not
						// stay in the refreshing state.
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if (response.getInt("ret") == 0) {
								// Only a first-page load replaces the list; later pages append to
								// it.
								if (dataInputId == null) {
									list.clear();
								}
								JSONArray jsa = response.getJSONArray("items");
								for (int i = 0; i < jsa.length(); i++) {

									JSONObject job = jsa.getJSONObject(i);
									ActivityBean activityBean = new ActivityBean();
									activityBean.setUser_id(job
											.getLong("user_id"));
									activityBean.setCust_id(job
											.getLong("cust_id"));
									activityBean.setUser_name(job
											.getString("user_name"));
									activityBean.setType(job.getInt("type"));
									activityBean.setContent(job
											.getString("content"));
									activityBean.setUdt(job.getLong("udt"));
									activityBean.setComments_count(job
											.getInt("comments_count"));
									activityBean.setReaders_count(job
											.getInt("readers_count"));
									activityBean.setId(job.getLong("id"));
									activityBean.setCust_name(job.getString("cust_name"));
									
									// gprs_doc arrives as a JSON string and is parsed a second
									// time. If it is missing or malformed, the record gets an
									// empty GprsDocBean and the page still loads.
									try {
									    String gprsString = job.getString("gprs_doc");
									    JSONObject jd = new JSONObject(gprsString);
									    GprsDocBean gdb = new GprsDocBean();
										gdb.setAddress(jd.getString("address"));
										gdb.setLat(jd.getString("lat"));
										gdb.setLng(jd.getString("lng"));
										gdb.setMap_data("");
										gdb.setName("");
									    activityBean.setGprs_doc(gdb);
									} catch (Exception e) {
										GprsDocBean gdb = new GprsDocBean();
										activityBean.setGprs_doc(gdb);
									}
									
									// Images are optional: a missing images_doc leaves an empty
									// list, and a bad entry keeps the images read before it.
									ArrayList<String> imgList = new ArrayList<String>();
									try {
										JSONArray jimgsArray = job.getJSONArray("images_doc");
										for(int j = 0;j<jimgsArray.length();j++){
											imgList.add(jimgsArray.getJSONObject(j).getString("data"));
										}
									} catch (Exception e) {
									}
									activityBean.setImages(imgList);
									
									list.add(activityBean);
									// The cursor moves on with every item. If a field throws
									// mid-page, earlier items stay in the list, the cursor points
									// at the last good one, and the catch below notifies the
									// adapter and reports it.
									dataInputId = "" + job.getLong("id");
								}
								adpter.notifyDataSetChanged();
							} else {
								// A non-zero ret leaves the list and the cursor untouched and
								// shows a toast.
								Toast.makeText(Part3ActivityRecordActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							adpter.notifyDataSetChanged();
							Toast.makeText(Part3ActivityRecordActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
						}

					}
				});

	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Resetting the cursor makes the handler clear the list and load from the first page.
		dataInputId = null;
		getDataFromUrl();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps the cursor, so the page after the last loaded id is appended.
		getDataFromUrl();
	}

}
