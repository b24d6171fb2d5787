/*
 * Shows a paged, pull-to-refresh list of customers fetched from the server and hands the tapped
 * one back to the starting activity as a result. onCreate builds the adapter over a shared list
 * and calls getDataFromUrl. Pulling down resets recordCount to 0 so the next reply replaces the
 * list; pulling up keeps the offset so the reply is appended. When the list stays empty, an
 * overlay shows either a no-data or a no-network state, and its button either closes the page or
 * retries, depending on nodataIsNodata.
 */
package com.nordenix.part1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.BeVisitedCustAdapter;
import com.nordenix.bean.Part3CustBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SD- 选择作为拜访对象的客户
 *
 */
public class CustomerBeVisitedActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

	PullToRefreshListView listView = null;
	RelativeLayout nodataLayout;
	ImageView nodataImageView;
	TextView nodataTextView1, nodataTextView2;
	Button nodataButton;
	/**
	 * Shared with the adapter: the network callbacks change it in place and then notify the
	 * adapter, so it must not be swapped for a new list object.
	 */
	ArrayList<Part3CustBean> list = null;
	BeVisitedCustAdapter beVisitedCustAdapter = null;

	/**
	 * Read from the intent extra "selectId" (default -1) and passed to the adapter.
	 */
	Integer selectId = -1;
	/**
	 * Set by setNoDataView (true) and setNoNetView (false); the overlay button closes the page
	 * when true and retries the request when false.
	 */
	boolean nodataIsNodata = true; // 用来记录是否是无数据还是无网络
	/**
	 * Count of rows already loaded, sent as the start offset; after two full pages of 20 it is 40,
	 * so the next pull-up asks from row 40.
	 */
	int recordCount = 0;

	/**
	 * oncreat
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a9_custorbevisited);

		selectId = getIntent().getIntExtra("selectId", -1);
		nodataLayout = (RelativeLayout) findViewById(R.id.a9_nodataview);
		nodataImageView = (ImageView) nodataLayout.findViewById(R.id.nodata_center_img);
		nodataTextView1 = (TextView) nodataLayout.findViewById(R.id.nodata_center_text1);
		nodataTextView2 = (TextView) nodataLayout.findViewById(R.id.nodata_center_text2);
		nodataButton = (Button) nodataLayout.findViewById(R.id.nodata_center_button);
		nodataButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nodataIsNodata) {
					finish();
				} else {
					Toast.makeText(getApplication(), R.string.hud_txt_314, Toast.LENGTH_LONG).show();
					getDataFromUrl();
				}
			}
		});

		TextView titlText = (TextView) findViewById(R.id.head1_navi_txt);
		titlText.setText(R.string.cell_text_38);

		list = new ArrayList<Part3CustBean>();
		beVisitedCustAdapter = new BeVisitedCustAdapter(this, list, selectId);
		listView = (PullToRefreshListView) findViewById(R.id.a9_listview);
		// BOTH turns on pull-down, which reloads from the start, and pull-up, which fetches the
		// next page; the two refresh callbacks at the end handle them.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(beVisitedCustAdapter);

		getDataFromUrl();
	}

	/**
	 * getdatafromurl
	 */
	private void getDataFromUrl() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "get1");
		params.put("token", User.getUser(this).getToken());
		params.put("page_count", "20"); // 一页显示多少条
		params.put("reco_count", "" + recordCount); // 从第几条开始
		params.put("direction", "desc");
		params.put("order", "opendate");

		client.post(UrlHelper.getUrlHelper(this).getUrlWithCustomer(), params, new JsonHttpResponseHandler() {

			// Runs after both success and failure, so the pull indicator is stopped either way.
			public void onFinish() {
				super.onFinish();
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.e("hebiao===========", response.toString());
				try {
					if (response.getInt("ret") == 0) { // success
						// recordCount is 0 only on the first load or after a pull-down, so only
						// then are the old rows dropped; otherwise the page is appended.
						if (recordCount == 0) {
							list.clear();
						}

						JSONArray jsonArray = response.getJSONArray("items");
						// The offset grows by the number of items in this reply, e.g. 20 on a full
						// page.
						recordCount += jsonArray.length();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jo = jsonArray.getJSONObject(i);
							Part3CustBean custBean = new Part3CustBean();
							// cust_id arrives as a string and is parsed to an int; a non-numeric
							// value throws, and the catch below skips the rest of the page.
							custBean.set_id(Integer.parseInt(jo.getString("cust_id")));
							custBean.setCust_name(jo.getString("cust_name"));
							list.add(custBean);
						}

						beVisitedCustAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {

				}

				// The overlay shows only when nothing at all is loaded; an empty later page keeps
				// the rows already on screen.
				if (list.size() == 0) {
					nodataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					setNoDataView();
				} else {
					listView.setVisibility(View.VISIBLE);
					nodataLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failure with rows already loaded keeps them visible; only an empty list
				// switches to the no-network overlay.
				if (list.size() == 0) {
					nodataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					setNoNetView();
				} else {
					listView.setVisibility(View.VISIBLE);
					nodataLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setNoDataView() {
		nodataIsNodata = true;
		nodataImageView.setBackgroundResource(R.drawable.fo_img149);
		nodataTextView1.setText(R.string.view_txt_310);
		nodataTextView2.setText(R.string.view_txt_311);
		nodataButton.setText(R.string.view_txt_308);
	}

	private void setNoNetView() {
		nodataIsNodata = false;
		nodataImageView.setBackgroundResource(R.drawable.fo_img150);
		nodataTextView1.setText(R.string.view_txt_312);
		nodataTextView2.setText(R.string.view_txt_313);
		nodataButton.setText(R.string.view_txt_309);
	}

	// 后退事件
	public void leftAction(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header and list.size()+1 the footer, so data rows are
		// shifted by one: with 3 customers, positions 1 to 3 map to list indices 0 to 2.
		if (position != 0 && position != list.size() + 1) { // 头和尾分别占了一行
			Intent intent = new Intent();
			intent.putExtra("selectData", list.get(position - 1));
			// The chosen Part3CustBean goes back to the starting activity under the "selectData"
			// extra.
			setResult(HeadFile.RESULTCODE_OK, intent);
			finish();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting the offset makes the reply replace the list instead of extending it.
		recordCount = 0;
		getDataFromUrl();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getDataFromUrl();
	}
}
