/*
 * Lists projects for examination approval under two header tabs, paging through a pull-to-refresh
 * list. is_exam selects the tab, fromHome selects the server action, and recordCount is the offset
 * sent with each request. Pulling down or switching tabs resets the offset to 0, while pulling up
 * fetches from the current offset. Each reply is checked against the tab and offset it was sent
 * with, then filtered by bs_id, appended, and followed by a switch between the list and an empty
 * view. The empty view shows "no data" or "no network", and its button either closes the screen or
 * retries. Opening a row starts the detail screen, and an OK result there reloads tab 0 from the
 * start.
 */
package com.nordenix.part4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.nordenix.bean.ExaApprovalBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 验收审批
 */
public class ExaminationApprovalActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

	Button headButton1,headButton2,nodataButton; 
	RelativeLayout nodataLayout;
	ImageView nodataImageView;
	TextView nodataTextView1,nodataTextView2;
	/**
	 * Offset sent as reco_count; it counts every row received since the last reset, not only the
	 * rows shown.
	 */
	int recordCount = 0; 
	PullToRefreshListView listView = null;
	ArrayList<ExaApprovalBean> list = null;
	ExaminationApprovalAdpter adpter = null;
	int is_exam = 1;//是否已审批 1.是   0.不是  默认是审批
	String cust_id = null;//待点击完成列表时 
	boolean fromHome;//是否从顾问主页过来
	/**
	 * True while the empty view shows "no data" and false while it shows "no network"; it decides
	 * whether the empty view's button closes the screen or retries.
	 */
	boolean nodataIsNodata = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e5_examinationapproval);
		headButton1 = (Button)findViewById(R.id.e5_head_button1);
		headButton2 = (Button)findViewById(R.id.e5_head_button2);
		
		nodataLayout = (RelativeLayout)findViewById(R.id.e5_nodataview);
		nodataImageView = (ImageView)nodataLayout.findViewById(R.id.nodata_center_img);
		nodataTextView1 = (TextView)nodataLayout.findViewById(R.id.nodata_center_text1);
		nodataTextView2 = (TextView)nodataLayout.findViewById(R.id.nodata_center_text2);
		nodataButton = (Button)nodataLayout.findViewById(R.id.nodata_center_button);
		
		nodataButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nodataIsNodata) {
					finish();
				}else {
					Toast.makeText(getApplication(), R.string.hud_txt_314, Toast.LENGTH_LONG).show();
					recordCount = 0;
					getDataFromUrl();
				}
			}
		});
		list = new ArrayList<ExaApprovalBean>();
		adpter = new ExaminationApprovalAdpter(this,list);
		listView = (PullToRefreshListView)findViewById(R.id.e5_listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adpter);
		//执行获取数据的操作
		fromHome = getIntent().getBooleanExtra("fromHomePage",false);
		cust_id = getIntent().getStringExtra("cust_id");
		if (fromHome) {
			fromHomePage();
		}else {
			firstGetData();
		}
	}
	public void getDataFromUrl(){
		// For a first page the list is cleared at once so old rows vanish while the request runs;
		// the reply clears it again before filling.
		if (recordCount == 0) {
			list.clear();
			adpter.notifyDataSetChanged();
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		//从其它地方过来
		if (fromHome) {
			params.put("action", "get_cust_proj");
		}else {
			params.put("action", "get_proj_exam");
		}
		params.put("token", User.getUser(this).getToken());
		params.put("reco_count",""+recordCount);
		if (cust_id != null) {
			params.put("cust_id",cust_id);
		}
		params.put("is_exam", ""+is_exam);
		// The tab and offset are captured as sent so the reply can be compared with the current
		// state.
		final int sentExam = is_exam, sentCount = recordCount;
		client.post(UrlHelper.getUrlHelper(this).getUrlWithProjects(), params,  new JsonHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure and stops the pull-to-refresh
				// spinner.
				listView.onRefreshComplete();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				System.out.println("=====================!!"+response);
				// A reply to a request that a tab change or a later page has since superseded is
				// dropped, so it neither fills the list nor moves the offset.
				if (sentExam != is_exam || sentCount != recordCount) return;
				try {
					if (response.getInt("ret") == 0) {
						JSONArray jsonArray = response.getJSONArray("itmes");
						if (recordCount == 0) {
							list.clear();
						}
						// Advanced for every row read, kept or filtered out, so the next page starts
						// after the rows the server returned.
						for (int i = 0; i < jsonArray.length(); i++) {
							ExaApprovalBean eb = new ExaApprovalBean();
							JSONObject job = jsonArray.getJSONObject(i);
							eb.setC_id(job.getString("c_id"));
							eb.setB_id(job.getString("b_id"));
							eb.setB_name(job.getString("b_name"));
							eb.setBs_id(job.getString("bs_id"));
							eb.setBs_name(job.getString("bs_name"));
							eb.setCust_name(job.getString("cust_name"));
							eb.setExs_name(job.getString("exs_name"));
							eb.setExh_name(job.getString("exh_name"));
							eb.setAcreage(job.getString("acreage"));
							eb.setOpening(job.getString("opening"));
							eb.setBudget(job.getString("budget"));
							eb.setDescription(job.getString("description"));
							eb.setAdduser_id(job.getString("adduser_id"));
							eb.setAdder(job.getString("adder"));
							eb.setB_audited_userid(job.getString("b_audited_userid"));
							eb.setAuditedder(job.getString("auditedder"));
							eb.setAdd_time(job.getString("add_time"));
							
							//size
							eb.setLength(job.getString("length"));
							eb.setWidth(job.getString("width"));
							eb.setExs_open(job.getString("exs_open"));
							eb.setExs_close(job.getString("exs_close"));
							eb.setHeight(job.getString("height"));
							eb.setCrc_name(job.getString("crc_name"));
							eb.setMax_height(job.getString("max_height"));
							//根据bs_id是否为0 去判断是否显示
							if(is_exam == 0){
								if(job.getString("bs_id").equals("0")){
									list.add(eb);
								}
							}else{
								if(!job.getString("bs_id").equals("0")){
									list.add(eb);	
								}
							}
							recordCount++;
						}
						adpter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// On a parse error, rows added before the error stay, and the list is redrawn
					// with a toast.
					adpter.notifyDataSetChanged();
					Toast.makeText(ExaminationApprovalActivity.this, R.string.view_txt_312, Toast.LENGTH_LONG).show();
				}
				// The empty view replaces the list only when nothing is shown after this reply,
				// including when ret is not 0 on a first page.
				if (list.size() == 0) {
					nodataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					setNoDataView();
				}else {
					listView.setVisibility(View.VISIBLE);
					nodataLayout.setVisibility(View.GONE);
				}
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failure keeps any rows already loaded on screen; only an empty list shows the
				// no-network view, whose button retries from offset 0.
				if (list.size() == 0) {
					nodataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					setNoNetView();
				}else {
					listView.setVisibility(View.VISIBLE);
					nodataLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	private void setNoDataView(){
		nodataIsNodata = true;
		nodataImageView.setBackgroundResource(R.drawable.fo_img149);
		nodataTextView1.setText(R.string.view_txt_310);
		nodataTextView2.setText(R.string.view_txt_311);
		nodataButton.setText(R.string.view_txt_308);
	}
	private void setNoNetView(){
		nodataIsNodata = false;
		nodataImageView.setBackgroundResource(R.drawable.fo_img150);
		nodataTextView1.setText(R.string.view_txt_312);
		nodataTextView2.setText(R.string.view_txt_313);
		nodataButton.setText(R.string.view_txt_309);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of the data list, so position 1 maps to index 0.
		ExaApprovalBean exaApprovalBean = list.get(position-1);
		if (exaApprovalBean != null) {
			Intent intent = new Intent(this, ApprovalDetailActivity.class);
			intent.putExtra("exaApprovalBean", exaApprovalBean);
			// The detail screen hides its footer for rows from tab 1.
			intent.putExtra("footerHidden", is_exam==1?true:false);
			startActivityForResult(intent, 159);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (159 == requestCode) {
			if (resultCode == HeadFile.RESULTCODE_OK.intValue()) {
				// After an OK result from the detail screen, tab 0 is reloaded from offset 0.
				is_exam = 0;
				recordCount = 0;
				getDataFromUrl();
			}
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down restarts from offset 0; pull up keeps the current offset so the next page is
		// appended.
		recordCount = 0;
		getDataFromUrl();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getDataFromUrl();
	}
	public void leftAction(View v){
		finish();
	}
	@SuppressLint("ResourceAsColor")
	private void fromHomePage(){
		headButton1.setBackgroundResource(R.drawable.ea_image98);
		headButton1.setTextColor(Color.WHITE);
		headButton2.setBackgroundResource(R.drawable.eb_image99);
		headButton2.setTextColor(getResources().getColor(R.color.zlycolor_tintcolor));
		is_exam = 1;
		
		recordCount = 0;
		getDataFromUrl();
	}
	@SuppressLint("ResourceAsColor")
	private void firstGetData(){
		headButton1.setBackgroundResource(R.drawable.ec_image100);
		headButton2.setTextColor(Color.WHITE);
		headButton2.setBackgroundResource(R.drawable.ed_image101);
		headButton1.setTextColor(getResources().getColor(R.color.zlycolor_tintcolor));
		is_exam = 0;
		recordCount = 0;
		getDataFromUrl();
		
	}
	@SuppressLint("ResourceAsColor")
	public void headAction(View v){
		// Button 1 selects tab 0 with the get_proj_exam action, while button 2 selects tab 1 and
		// sets fromHome, which switches the action to get_cust_proj; both reload from offset 0.
		if (v.getId() == R.id.e5_head_button1) {
			headButton1.setBackgroundResource(R.drawable.ec_image100);
			headButton2.setTextColor(Color.WHITE);
			headButton2.setBackgroundResource(R.drawable.ed_image101);
			headButton1.setTextColor(getResources().getColor(R.color.zlycolor_tintcolor));
			fromHome = false;
			is_exam = 0;
		}else if (v.getId() == R.id.e5_head_button2) {
			headButton1.setBackgroundResource(R.drawable.ea_image98);
			headButton1.setTextColor(Color.WHITE);
			headButton2.setBackgroundResource(R.drawable.eb_image99);
			headButton2.setTextColor(getResources().getColor(R.color.zlycolor_tintcolor));
			is_exam = 1;
			fromHome = true;
		}
		recordCount = 0;
		getDataFromUrl();
		
	}
}
