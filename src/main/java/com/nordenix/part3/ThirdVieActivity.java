/*
 * Shows a paged customer list loaded from the server ten records per request: pulling down reloads
 * from the start, and pulling up appends the next page. The field recordCount is both the request
 * offset and the switch between replacing and appending. Each caller that wants a fresh list sets
 * it to zero before calling getDataFromUrl, and the success handler adds one for every item it
 * parses. Returning from the follow-up (199) or add-customer (197) screen with RESULTCODE_OK
 * reloads the list, as does the empty-state button. An empty list is swapped for an empty-state
 * layout in either a no-data or a no-network variant.
 */
package com.nordenix.part3;

import android.content.Intent;
import android.os.Bundle;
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
import com.nordenix.adpter.ThirdKehuAdapter;
import com.nordenix.bean.ThirdKehuBean;
import com.nordenix.displaycloud.BaseActivity;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.CloseActivityClass;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.interfaces.KehuFollowInterface;
import com.nordenix.part2.HuikanSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdVieActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, KehuFollowInterface {

	PullToRefreshListView listView = null;
	List<ThirdKehuBean> list = null;
	ThirdKehuAdapter adapter = null;
	/**
	 * Count of records loaded so far, sent as reco_count; zero means the next successful response
	 * replaces the list.
	 */
	int recordCount = 0;
	boolean nodataIsNodata = true;

	ImageView nodataImageView;
	TextView nodataTextView1, nodataTextView2;
	RelativeLayout nodataLayout;
	Button nodataButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseActivityClass.activityList.add(this);
		setContentView(R.layout.a4_third);

		list = new ArrayList<ThirdKehuBean>();

		nodataLayout = (RelativeLayout) findViewById(R.id.a4_nodataview);
		// The empty-state widgets are looked up inside nodataLayout rather than the whole window.
		nodataImageView = (ImageView) nodataLayout
				.findViewById(R.id.nodata_center_img);
		nodataTextView1 = (TextView) nodataLayout
				.findViewById(R.id.nodata_center_text1);
		nodataTextView2 = (TextView) nodataLayout
				.findViewById(R.id.nodata_center_text2);
		nodataButton = (Button) nodataLayout
				.findViewById(R.id.nodata_center_button);
		nodataButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ThirdVieActivity.this.getApplication(),
						R.string.hud_txt_314, Toast.LENGTH_LONG).show();
				// Resetting to zero makes the retry replace the list rather than append to it.
				recordCount = 0;
				getDataFromUrl();
			}
		});

		// The adapter shares this list instance, so every change below must be followed by
		// notifyDataSetChanged; row follow clicks come back through kehuFollowClickAction.
		adapter = new ThirdKehuAdapter(this, list);
		adapter.setFollowInterface(this);
		listView = (PullToRefreshListView) this.findViewById(R.id.a4_listview);
		// BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		getDataFromUrl();
	}

	public void leftAction(View v) {
		 Intent intent = new Intent(this, Part3AllContactsActivity.class);
		 startActivity(intent);
	}

	public void rightAction1(View v) {

		Intent intent = new Intent(this, HuikanSearchActivity.class);
		startActivity(intent);
		// getParent returns the hosting activity only when this one is embedded in another.
		getParent().overridePendingTransition(0, 0);
	}

	// 右侧添加
	public void rightAction2(View v) {
		Intent intent = new Intent(this, Part3AddCustomerActivity.class);
		// Request code 197 is matched in onActivityResult to reload after a customer is added.
		startActivityForResult(intent, 197);
	}

	@Override
	public void kehuFollowClickAction(ThirdKehuBean tkb) {
		System.out.println("=======================!!!!");

		Intent intent = new Intent(this, CustomerFollowupActivity.class);
		// The id is sent as a String by concatenating it with an empty string.
		intent.putExtra("cust_id", "" + tkb.getCust_id());
		startActivityForResult(intent, 199);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A follow-up or an added customer reloads the list from the first page.
		if (199 == requestCode && HeadFile.RESULTCODE_OK == resultCode) {
			Toast.makeText(this, R.string.cell_txt_165, Toast.LENGTH_SHORT)
					.show();
			recordCount = 0;
			getDataFromUrl();
		} else if (requestCode == 197
				&& resultCode == HeadFile.RESULTCODE_OK) {
			Toast.makeText(this, R.string.hud_txt_161, Toast.LENGTH_LONG).show();
			recordCount = 0;
			getDataFromUrl();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The pull-to-refresh list puts a header row before the data, so list entry 0 arrives as
		// position 1.
		ThirdKehuBean thirdKehuBean = list.get(position - 1);

		Intent intent = new Intent(this, Part3CusomerDetail.class);
		intent.putExtra("thirdKehuBean", thirdKehuBean);
		startActivity(intent);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A zero offset makes the response replace the list.
		recordCount = 0;
		getDataFromUrl();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The offset is kept, so the next page is requested and appended.
		getDataFromUrl();
	}

	private void getDataFromUrl() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "get1");
		params.put("token", User.getUser(this).getToken());
		params.put("page_count", "10");
		// reco_count is the offset, meaning the number of records already loaded. page_count is
		// the page size. After two full pages recordCount is 20, so the next request asks for 10
		// records after the first 20.
		params.put("reco_count", recordCount);

		client.post(UrlHelper.getUrlHelper(this).getUrlWithCustomer(), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after success and after failure, so the refresh indicator
						// stops either way.
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("=================" + response);
						try {
							// A ret other than 0 leaves the list and offset unchanged and shows no
							// message, but the visibility check below still runs.
							if (response.getInt("ret") == 0) {
								JSONArray jsonArray = response
										.getJSONArray("items");

								// This check must run before recordCount is increased below. A zero
								// offset marks a fresh load, which replaces the list instead of
								// appending to it.
								if (recordCount == 0)
									list.clear();

								// The offset grows by the number of items actually added. A
								// short page of 3 after 20 makes it 23.
								for (int i = 0; i < jsonArray.length(); i++) {
									// getString throws on a missing key; items already added from
									// this page stay in the list and in recordCount.
									JSONObject job = jsonArray.getJSONObject(i);
									ThirdKehuBean thirdKehuBean = new ThirdKehuBean();

									thirdKehuBean.setCust_id(job.getString("cust_id"));
									thirdKehuBean.setCust_name(job.getString("cust_name"));
									thirdKehuBean.setBs_id(job.getString("bs_id"));
									thirdKehuBean.setCc_chat(job.getString("cc_chat"));
									thirdKehuBean.setAdd_time(job.getString("add_time"));

									list.add(thirdKehuBean);
									recordCount++;
								}
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// After a parse error the rows parsed so far are still shown.
							adapter.notifyDataSetChanged();
							Toast.makeText(ThirdVieActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
						}

						if (list.size() == 0) {
							nodataLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);

							// The no-data variant hides its button.
							nodataButton.setVisibility(View.GONE);
							setNoDataView();
						} else {
							listView.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.GONE);
						}
					}

					// 当请求发生错误或失败是调用此方法
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// A failure never clears the list and leaves recordCount unchanged, so the
						// next pull-up asks for the same offset again.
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

	// 数据为空
	private void setNoDataView() {
		// The two variants differ only in image, texts and button label.
		nodataImageView.setBackgroundResource(R.drawable.fo_img149);
		nodataTextView1.setText(R.string.view_txt_310);
		nodataTextView2.setText(R.string.view_txt_311);
		nodataButton.setText(R.string.view_txt_308);
	}

	// 网络连接错误，设置nodataView视图
	private void setNoNetView() {
		nodataImageView.setBackgroundResource(R.drawable.fo_img150);
		nodataTextView1.setText(R.string.view_txt_312);
		nodataTextView2.setText(R.string.view_txt_313);
		nodataButton.setText(R.string.view_txt_309);
	}

}
