/*
 * Shows a feed of circle records fetched by POST in pages of ten, using the id of the last loaded
 * record as the cursor for the next page. dataInputId is null for a first page; pull-down and any
 * OK activity result reset it, and the success handler then clears the list. Each item becomes an
 * ActivityBean, with its location and image fields parsed leniently. Tapping a row opens its
 * comment details, and the adapter calls back into showLocationInMapAction to open a map for a
 * row's location.
 */
package com.nordenix.part4;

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
import com.nordenix.adpter.Part4WorkCycleAdpter;
import com.nordenix.bean.ActivityBean;
import com.nordenix.bean.GprsDocBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.interfaces.ShowLocationInterface;
import com.nordenix.part5.SentRecordActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkingCycleActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener, ShowLocationInterface {
	PullToRefreshListView listView = null;
	/**
	 * Cursor holding the id of the last item added, kept as a string; null requests a first page.
	 */
	String dataInputId = null;
	ArrayList<ActivityBean> list = null;
	Part4WorkCycleAdpter adpter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b9_part4_workcycle);
		TextView titlename = (TextView) this.findViewById(R.id.head2_navi_txt);
		titlename.setText(R.string.cell_text_20);

		list = new ArrayList<ActivityBean>();
		adpter = new Part4WorkCycleAdpter(WorkingCycleActivity.this, list);
		// Registers this activity so the adapter can call back into showLocationInMapAction.
		adpter.setShowLocationDelegate(this);

		listView = (PullToRefreshListView) this.findViewById(R.id.b9_listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adpter);
		getDataFromUrl();
	}

	@Override
	public void showLocationInMapAction(GprsDocBean gprsDocBean) {
		// A null bean, or one with a null or empty address, opens nothing.
		if (null == gprsDocBean || null == gprsDocBean.getAddress() || 0 == gprsDocBean.getAddress().length()) {
			return;
		}
		Intent intent = new Intent(WorkingCycleActivity.this, ShowUserLocationActivity.class);
		intent.putExtra("gprsDocBean", gprsDocBean);
		startActivity(intent);
	}

	public void leftAction(View v) {
		this.finish();
	}

	public void rightAction(View v) {
		Intent intent = new Intent(this, SentRecordActivity.class);
		// Code 111 is not checked on return; onActivityResult reloads on an OK result from any
		// request.
		startActivityForResult(intent, 111);
	}

	public void getDataFromUrl() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "get_all");
		params.put("token", User.getUser(WorkingCycleActivity.this).getToken());
		params.put("page_count", "10");
		// The id is omitted on a first page; otherwise the last loaded id tells the server where
		// to continue.
		if (null != dataInputId) {
			params.put("id", dataInputId);
		}

		client.post(UrlHelper.getUrlHelper(WorkingCycleActivity.this).getUrlWithCricle(), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after both success and failure, so the refresh indicator is always
						// dismissed.
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							if (0 == response.getInt("ret")) {
								// "ret": 0,
								// "items": [ //各类记录列表
								// {
								// "user_id": //发布者id
								// "user_name": //发布者名称
								// "type": //类型 0平台,1指令,2通知,3动态
								// "content": //json值
								// "notice" 通知
								// title 标题
								// desc 描述信息
								// file_list 附件列表
								// {
								// name 附件名
								// mime 附件类型
								// size 附件大小
								// path 下载url的路径（前面不需要带http://***
								// ）
								// }
								//
								// "dt_list" 接收通知人员id数组 字符串
								// }
								// "dynamic" 工作圈（动态）
								// addtime 发布时间
								// text 标题
								// img_list
								// 图片id列表（图1.png这样的8个图片名称),需要带参数：name=*参数获得文件下载
								// gps_info
								// address 位置描述
								// lng 东经
								// lat 纬度
								// sendlist 默认推荐人员
								// }
								// "udt": //最后更新时间
								// "comments_count": //评论数量
								// "readers_count" : //查阅数量
								// "id": //数据id
								// ]

								if (null == dataInputId) {
									// Clears only on a first page, so that a pull-up appends to
									// the rows already shown.
									list.clear();
								}

								JSONArray jsa = response.getJSONArray("items");
								for (int i = 0; i < jsa.length(); i++) {
									JSONObject job = jsa.getJSONObject(i);
									ActivityBean activityBean = new ActivityBean();
									activityBean.setUser_id(job.getLong("user_id"));
									activityBean.setUser_name(job.getString("user_name"));
									activityBean.setType(job.getInt("type"));
									activityBean.setContent(job.getString("content"));
									activityBean.setUdt(job.getLong("udt"));
									activityBean.setComments_count(job.getInt("comments_count"));
									activityBean.setReaders_count(job.getInt("readers_count"));
									activityBean.setId(job.getLong("id"));

									try {
										// gprs_doc holds a JSON string that is parsed separately;
										// a missing key or bad JSON falls to the catch, so every
										// bean still gets a non-null GprsDocBean.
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

									ArrayList<String> imgList = new ArrayList<String>();
									// images_doc is optional; on an error, images read before it
									// stay, e.g. if the third entry lacks "data", the first two
									// are kept.
									try {
										JSONArray jimgsArray = job.getJSONArray("images_doc");
										for (int j = 0; j < jimgsArray.length(); j++) {
											imgList.add(jimgsArray.getJSONObject(j).getString("data"));
										}
									} catch (Exception e) {
									}
									activityBean.setImages(imgList);
									list.add(activityBean);
									// Updated on every item, so after the loop the cursor holds
									// the last item's id, e.g. ids 90 down to 81 leave "81". An
									// empty page leaves the cursor unchanged.
									dataInputId = "" + job.getLong("id");
								}
								adpter.notifyDataSetChanged();
							} else {
								// A nonzero ret only shows a toast; the list and cursor stay as
								// they were.
								Toast.makeText(WorkingCycleActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG)
										.show();
							}

						} catch (Exception e) {
							// Items added before the exception stay, and the cursor already points
							// at the last of them.
							adpter.notifyDataSetChanged();
							Toast.makeText(WorkingCycleActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is offset by one from the list index, so position 1 maps to list
		// index 0.
		ActivityBean activityBean = list.get(position - 1);
		Intent intent = new Intent(this, CommentDeitalActivity.class);
		intent.putExtra("partComment", HeadFile.COMMENT_PART4);
		intent.putExtra("activityBean", activityBean);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing the cursor makes the response replace the list with a first page.
		dataInputId = null;
		getDataFromUrl();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The cursor is kept, so this continues after the last loaded id.
		getDataFromUrl();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result reloads the feed from the first page.
		if (resultCode == HeadFile.RESULTCODE_OK) {
			dataInputId = null;
			getDataFromUrl();
		}
	}
}
