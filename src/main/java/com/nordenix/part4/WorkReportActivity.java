/*
 * Shows a paged list of work log entries fetched by POST. Pulling down reloads from the start, and
 * pulling up appends the next page of ten. recordCount is the shared offset: pull-down, the retry
 * button and an OK result from the add screen each reset it to 0, and that zero also makes the
 * success handler clear the list before adding rows. When the list ends up empty, a placeholder
 * replaces it in either a no-data state or a no-network state, and nodataIsNodata records which
 * state is showing.
 */
package com.nordenix.part4;

import android.app.Activity;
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
import com.nordenix.adpter.WorkReportAdapter;
import com.nordenix.bean.WorkReportBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkReportActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	PullToRefreshListView listView = null;
	/**
	 * Offset sent as reco_count; it equals the number of rows added since it was last reset to 0.
	 */
	int recordCount = 0;
	List<WorkReportBean> list = null;
	WorkReportAdapter adapter = null;

	RelativeLayout nodataLayout = null;
	ImageView nodataImageView = null;
	TextView nodataTextView1 = null;
	TextView nodataTextView2 = null;
	Button nodataButton = null;
	/**
	 * True after setNoDataView and false after setNoNetView; the placeholder button's click
	 * branches on it.
	 */
	boolean nodataIsNodata = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e7_workreport);
		list = new ArrayList<WorkReportBean>();
		nodataLayout = (RelativeLayout) this.findViewById(R.id.e7_nodataview);
		nodataImageView = (ImageView) nodataLayout.findViewById(R.id.nodata_center_img);
		nodataTextView1 = (TextView) nodataLayout.findViewById(R.id.nodata_center_text1);
		nodataTextView2 = (TextView) nodataLayout.findViewById(R.id.nodata_center_text2);
		nodataButton = (Button) nodataLayout.findViewById(R.id.nodata_center_button);
		nodataButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the no-data state the button closes the screen; in the no-network state it
				// reloads from offset 0.
				if (nodataIsNodata == true) {
					WorkReportActivity.this.finish();
				} else {
					Toast.makeText(getApplication(), R.string.hud_txt_314, Toast.LENGTH_LONG).show();
					recordCount = 0;
					getDataFromUrl();
				}
			}
		});

		// The adapter is given the same list object that the handler fills, so list edits followed
		// by notifyDataSetChanged redraw the rows.
		adapter = new WorkReportAdapter(WorkReportActivity.this, list);
		listView = (PullToRefreshListView) this.findViewById(R.id.e7_listview);
		// BOTH enables both callbacks below: pull-down for a reload and pull-up for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		getDataFromUrl();
	}

	private void getDataFromUrl() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "get_worklog");
		params.put("token", User.getUser(WorkReportActivity.this).getToken());
		// The page size is fixed at ten and sent as a string.
		params.put("page_count", "10");
		// For example, after two full pages recordCount is 20, so the next request starts at record
		// 20.
		params.put("reco_count", recordCount);

		client.post(UrlHelper.getUrlHelper(WorkReportActivity.this).getUrlWithWorklog(), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish follows both success and failure, so the refresh indicator is
						// always dismissed.
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						System.out.println("=================" + response);
						try {
							// A nonzero ret leaves the list as it was. A parse error is reported,
							// and the visibility step below still runs.
							if (response.getInt("ret") == 0) {
								// "ret": 0,
								// "itmes": [ //日志列表
								// "addtime": //创建时间
								// "content": //文本内容
								// "adduser": //发布此条日志的用户id
								// "user_realname": //用户真实姓名
								JSONArray jsa = response.getJSONArray("itmes");
								// An offset of 0 means a first page, so old rows are replaced; any
								// other offset appends.
								if (recordCount == 0) {
									list.clear();
								}
								// The offset grows by each row added. An empty page leaves it
								// unchanged, so the next pull-up asks for the same offset.
								for (int i = 0; i < jsa.length(); i++) {
									JSONObject job = jsa.getJSONObject(i);
									WorkReportBean wpb = new WorkReportBean();
									wpb.setAddtime(job.getString("addtime"));
									wpb.setContent(job.getString("content"));
									// Each row's avatar URL is built from the user endpoint, the
									// current token and the adduser id, e.g. adduser 42 ends the
									// URL with "&user_id=42".
									String logo = UrlHelper.getUrlHelper(WorkReportActivity.this).getUrlWithUser() + "?action=headimg&token=" + User.getUser(WorkReportActivity.this).getToken() + "&user_id=" + job.getLong("adduser");
									wpb.setLogoUrl(logo);
									wpb.setUser_realname(job.getString("user_realname"));
									list.add(wpb);
									recordCount++;
								}
								adapter.notifyDataSetChanged();
							}

						} catch (Exception e) {
							// Rows added before the exception stay in the list, and recordCount
							// has already counted them.
							adapter.notifyDataSetChanged();
							Toast.makeText(WorkReportActivity.this, R.string.view_txt_312, Toast.LENGTH_LONG).show();
						}
						// This runs after both a parsed response and a parse error, so the
						// placeholder reflects whatever the list now holds.
						if (0 == list.size()) {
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
						// On a network failure, rows that are already loaded stay visible; the
						// no-network placeholder appears only when nothing is loaded.
						if (0 == list.size()) {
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void leftAction(View v) {
		this.finish();
	}

	public void rightAction(View v) {
		Intent intent = new Intent(this, AddWorkReportActivity.class);
		// Request code 133 is the one that onActivityResult matches to trigger a reload.
		startActivityForResult(intent, 133);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 133:
			// Only an OK result reloads; any other result keeps the current rows and offset.
			if (resultCode == HeadFile.RESULTCODE_OK) {
				recordCount = 0;// 设置为0时，是下拉刷新
				getDataFromUrl();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A reset to 0 makes the response replace the list instead of appending to it.
		recordCount = 0;
		getDataFromUrl();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// recordCount is kept, so this fetches the page after the loaded rows.
		getDataFromUrl();
	}

	/**
	 * Sets the flag to true so the placeholder button closes the screen.
	 */
	private void setNoDataView() {
		nodataIsNodata = true;
		nodataImageView.setBackgroundResource(R.drawable.fo_img149);
		nodataTextView1.setText(R.string.view_txt_310);
		nodataTextView2.setText(R.string.view_txt_311);
		nodataButton.setText(R.string.view_txt_308);
	}

	/**
	 * Sets the flag to false so the placeholder button retries from offset 0.
	 */
	private void setNoNetView() {
		nodataIsNodata = false;
		nodataImageView.setBackgroundResource(R.drawable.fo_img150);
		nodataTextView1.setText(R.string.view_txt_312);
		nodataTextView2.setText(R.string.view_txt_313);
		nodataButton.setText(R.string.view_txt_309);
	}

}
