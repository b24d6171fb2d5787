/*
 * Lists messages requested from the message endpoint with msg_type "2" in a pull-to-refresh view,
 * and shows a placeholder panel instead when the list ends up empty. onCreate finds the views,
 * binds the adapter to the shared list and makes the first request. getDataFromUrl is run again on
 * pull-down and from the placeholder button. On success the list contents are replaced; on failure
 * they are kept. Afterwards the list or the placeholder is shown depending on whether anything is
 * in the list. nodataIsNodata, set by the two placeholder setups, tells the placeholder button
 * whether to close the screen or fetch again.
 */
package com.nordenix.part1;

import android.app.Activity;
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
import com.nordenix.adpter.ExaminationApprovalAdpter;
import com.nordenix.adpter.HomeViewAdpter;
import com.nordenix.bean.MesseageBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZhongbiaoTixingActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	PullToRefreshListView listView = null;
	ExaminationApprovalAdpter adpter = null;
	/**
	 * Shared by reference with HomeViewAdpter, so changes made here reach the screen only after
	 * notifyDataSetChanged.
	 */
	List<MesseageBean> list = null;
	HomeViewAdpter homeViewAdpter = null;

	RelativeLayout nodataLayout;
	ImageView nodataImageView;
	TextView nodataTextView1;
	TextView nodataTextView2;
	Button nodataButton;
	/**
	 * True while the no-data placeholder is set up, false while the no-network one is. Only
	 * setNoDataView and setNoNetView change it, and the button listener branches on it.
	 */
	boolean nodataIsNodata = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f5_zhongbiaotixing);

		((TextView) findViewById(R.id.head1_navi_txt))
				.setText(R.string.home_text_241);

		nodataLayout = (RelativeLayout) findViewById(R.id.f5_nodataview);
		nodataImageView = (ImageView) nodataLayout
				.findViewById(R.id.nodata_center_img);
		nodataTextView1 = (TextView) nodataLayout
				.findViewById(R.id.nodata_center_text1);
		nodataTextView2 = (TextView) nodataLayout
				.findViewById(R.id.nodata_center_text2);
		nodataButton = (Button) nodataLayout
				.findViewById(R.id.nodata_center_button);
		// Retrying happens only in the no-network state; with no data the button ends the
		// activity.
		nodataButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nodataIsNodata) {
					finish();
				} else {
					Toast.makeText(getApplication(),
							R.string.hud_txt_314, Toast.LENGTH_LONG)
							.show();
					getDataFromUrl();
				}

			}
		});

		// The adapter keeps this exact list, so the field must not be reassigned, only cleared and
		// refilled.
		list = new ArrayList<MesseageBean>();
		homeViewAdpter = new HomeViewAdpter(this, list);

		listView = (PullToRefreshListView) findViewById(R.id.f5_listview);
		// Pull-down is the only gesture enabled, so the pull-up callback is not fired by the user.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(homeViewAdpter);
		// Initial load; pull-down and the retry button trigger the later ones.
		getDataFromUrl();

	}

	public void getDataFromUrl() {

		// Each call builds its own client and none is cancelled, so repeated pulls can have
		// several requests in flight at once.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "get_msgs");
		params.put("token", User.getUser(this).getToken());
		params.put("msg_type", "2");
		client.post(UrlHelper.getUrlHelper(this).getUrlWithMessage(), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("=====================!!" + response);
						// Emptied first, so a ret other than 0 leaves the list empty and the size
						// check below swaps in the no-data placeholder.
						list.clear();
						try {
							if (response.getInt("ret") == 0) {
								JSONArray jsonArray = response
										.getJSONArray("items");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jo = jsonArray.getJSONObject(i);
									MesseageBean messeageBean = new MesseageBean();
									// A missing key makes getString throw, so the loop stops and
									// later items are not added; the catch below reports it.
									messeageBean.setId(jo.getString("id"));
									messeageBean.setMsg_type(jo.getString("msg_type"));
									messeageBean.setMsg_text(jo.getString("msg_text"));
									messeageBean.setUdt(jo.getString("udt"));
									list.add(messeageBean);
								}
								homeViewAdpter.notifyDataSetChanged();
							} else {
								Toast.makeText(ZhongbiaoTixingActivity.this,
										R.string.hud_txt_166,
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							// Still redraws on error because the list has been cleared and may
							// already contain the items parsed before the exception.
							homeViewAdpter.notifyDataSetChanged();
							Toast.makeText(ZhongbiaoTixingActivity.this,
									R.string.hud_txt_166,
									Toast.LENGTH_LONG).show();
						}

						// 如果没有数据
						if (list.size() == 0) {
							// An empty list after a reply means there are no messages, so the
							// no-data placeholder is used and its button closes the screen.
							nodataLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							setNoDataView();

						} else {
							listView.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						// 如果没有数据
						if (list.size() == 0) {
							nodataLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							setNoNetView();
						} else {
							listView.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Called after success and after failure alike, so the refresh indicator
						// always stops once the request ends.
						listView.onRefreshComplete();
					}

				});
	}

	/**
	 * Setting the flag alongside the image and texts keeps the placeholder's appearance and the
	 * button's behaviour in step.
	 */
	private void setNoDataView() {
		nodataIsNodata = true;
		nodataImageView.setBackgroundResource(R.drawable.fo_img149);
		nodataTextView1.setText(R.string.view_txt_310);
		nodataTextView2.setText(R.string.view_txt_311);
		nodataButton.setText(R.string.view_txt_308);
	}

	/**
	 * Clearing the flag here is what makes the placeholder button call getDataFromUrl instead of
	 * finish.
	 */
	private void setNoNetView() {
		nodataIsNodata = false;
		nodataImageView.setBackgroundResource(R.drawable.fo_img150);
		nodataTextView1.setText(R.string.view_txt_312);
		nodataTextView2.setText(R.string.view_txt_313);
		nodataButton.setText(R.string.view_txt_309);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Its public View-taking signature suits a click handler named in a layout; it simply closes
	 * the activity.
	 */
	public void leftAction(View v) {
		finish();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down fetches the full list again; onFinish then clears the refresh indicator.
		getDataFromUrl();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
}
