/*
 * Shows the signed-in user's customers in a pull-to-refresh list, loaded from the server 20 at a
 * time, and copies the loaded list into the local customer store. onCreate wires up the list and
 * starts the first load. Pulling down clears dataInputId so the next response replaces the list;
 * pulling up keeps it, so the last loaded _id is sent and the response is appended. A successful
 * return from the add screen (request 132) reloads from the start, and tapping a row opens that
 * customer's detail screen.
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
import com.nordenix.adpter.Part3AllCustAdapter;
import com.nordenix.bean.Part3CustBean;
import com.nordenix.databases.CustomerDao;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Part3AllCustomerActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,
											AdapterView.OnItemClickListener{
	
	PullToRefreshListView listView = null;
	ArrayList<Part3CustBean> list = null;
	Part3AllCustAdapter allCustAdapter = null;
	CustomerDao customerDao = null;
	/**
	 * Holds the _id of the last loaded customer as text, or null for a load from the start; null
	 * also makes the next successful response clear the list first.
	 */
	String dataInputId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b4_part3allcustomer);
		
		/*布局控件赋值*/
		((TextView)findViewById(R.id.b4_head2_navi_txt)).setText(R.string.navigation_txt_110);
		
		customerDao = CustomerDao.getInstance(this);
		list = new ArrayList<Part3CustBean>();
		// The adapter is built on this same list instance, so changing the list and calling
		// notifyDataSetChanged is enough to refresh the view.
		allCustAdapter = new Part3AllCustAdapter(this, list);
		
		listView = (PullToRefreshListView) findViewById(R.id.b4_listview);
		// BOTH enables pull down (reload) and pull up (load more), which go to the two
		// OnRefreshListener2 callbacks below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(allCustAdapter);
		
		//发送网络请求 . 获取客户数据
		getDataFromUrl();
		
	}
	
	/**返回功能键方法*/
	public void leftAction(View v)
	{
		this.finish();
	}
	/**添加客户方法*/
	public void rightAction(View v)
	{
		Intent intent = new Intent(this,Part3AddCustomerActivity.class);
		// 132 is the request code that onActivityResult checks before reloading.
		startActivityForResult(intent, 132);
	}
	/**搜索功能方法*/
	public void searchAction(View v)
	{
		Intent intent = new Intent(this,Part3CustomerSearchActivity.class);
		startActivity(intent);
	}
	
	
	
	/**从网络上获取数据*/
	private void getDataFromUrl() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "get");
		params.put("token", User.getUser(this).getToken());
		params.put("order", "name");
		params.put("page_count", "20");
		// Only a load-more request carries id; a load from the start omits it.
		if(dataInputId != null)
		{
			params.put("id", dataInputId);
		}
		client.post(UrlHelper.getUrlHelper(this).getUrlWithCustomer(), params, new JsonHttpResponseHandler()
				{
					@Override
					public void onFinish() {
						super.onFinish();
						// Ends the pull indicator after success and failure alike.
						listView.onRefreshComplete();
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try
						{
							int ret = response.getInt("ret");
							if(ret == 0)
							{
								// An append keeps the rows already shown; only a load from the
								// start clears them.
								if(dataInputId == null)
								{
									list.clear();
								}
								JSONArray jsonArray = response.getJSONArray("items");
								for(int i=0;i<jsonArray.length();i++)
								{
									JSONObject jo = jsonArray.getJSONObject(i);
									Part3CustBean part3CustBean = new Part3CustBean();
									part3CustBean.set_id(jo.getInt("_id"));
									part3CustBean.setAddtime(jo.getLong("addtime"));
									part3CustBean.setCust_name(jo.getString("cust_name"));
									part3CustBean.setDescription(jo.getString("description"));
									list.add(part3CustBean);
								}
								if(list.size() > 0)
								{
									// The cursor always advances to the list's last row; for
									// example, if that row has _id 57, the next pull up sends id
									// "57".
									dataInputId = list.get(list.size()-1).get_id() + "";
								}
								
								/*将网络中获取的数据存入数据库*/
								// The cached rows for this token are replaced by the whole in-memory
								// list, so the cache mirrors the list after each successful load and
								// a failed one leaves it as it was.
								customerDao.deleteData(User.getUser(Part3AllCustomerActivity.this).getToken());
								customerDao.insertData(list,User.getUser(Part3AllCustomerActivity.this).getToken());
								allCustAdapter.notifyDataSetChanged();
							}else
							{
								// A non-zero ret leaves the list, the cursor and the cache
								// unchanged.
								Toast.makeText(Part3AllCustomerActivity.this, R.string.hud_txt_166,Toast.LENGTH_LONG).show();
							}
						}catch(Exception e)
						{
							// Rows parsed before the failing item stay in the list and are shown,
							// while the cursor and the cache keep their old values.
							allCustAdapter.notifyDataSetChanged();
							Toast.makeText(Part3AllCustomerActivity.this, R.string.hud_txt_166,Toast.LENGTH_LONG).show();
						}
					}
				});
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/*进入客户详细页面*/
		Part3CustBean part3CustBean = list.get(position - 1);
		Intent intent = new Intent(this,Part3CusomerDetail.class);
		intent.putExtra("part3CustBean", part3CustBean);
		startActivity(intent);
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		dataInputId = null;
		getDataFromUrl();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载
		getDataFromUrl();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This reloads only for the add screen started with 132 and only when it reported
		// RESULTCODE_OK.
		if(requestCode == 132 && resultCode == HeadFile.RESULTCODE_OK)
		{
			Toast.makeText(this, R.string.hud_txt_161, Toast.LENGTH_LONG).show();
			dataInputId = null;
			getDataFromUrl();
		}
	}

}
