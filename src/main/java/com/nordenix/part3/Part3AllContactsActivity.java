/*
 * A contact list screen that works in one of two modes, chosen by the "cust_id" extra. Without it,
 * the screen pages through all contacts 20 at a time, using the last contact_id received as the
 * cursor. With it, the screen asks the customer endpoint for that customer's contacts. Pull-down
 * and a successful add reset the cursor and reload; pull-up sends the cursor. Each reply item
 * becomes a ContactBean with a pinyin first letter, is stored through ContactBeanDao under the
 * user's token, is added to list, and the list is then sorted by first letter with "#" last. An
 * empty list swaps in a panel that either closes the screen or retries.
 */
package com.nordenix.part3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.ContactSignalAdapter;
import com.nordenix.bean.ContactBean;
import com.nordenix.databases.ContactBeanDao;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.CharacterParser;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Part3AllContactsActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
    PullToRefreshListView listView=null;
    /**
     * Null selects the all-contacts mode, both for the request and for the URL.
     */
    String cust_id=null;
    ContactSignalAdapter adapter=null;
    /**
     * Null means "load the first page". In all-contacts mode it holds the last contact_id of the
     * previous page; in customer mode it is never set, so every load is a first page.
     */
    String dataInputId=null;
    ContactBeanDao contactBeanDao=null;
    /**
     * Set after the first successful reply, and until then searchAction does nothing.
     */
    boolean dataLoaded=false;
    List<ContactBean> list=null;
    RelativeLayout nodataLayout;
    ImageView nodataImageView;
    TextView nodataTextView1,nodataTextView2;
    Button nodataButton;
    LinearLayout searchLinear=null;
    /**
     * Chooses what the panel button does: true closes the screen, false reloads from the first
     * page.
     */
    boolean nodataIsNodata=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cust_id=getIntent().getStringExtra("cust_id");
		setContentView(R.layout.b7_part3_allcontacts);
		((TextView)findViewById(R.id.head2_navi_txt)).setText(R.string.navigation_txt_111);
		contactBeanDao=ContactBeanDao.getInstance(this);
		searchLinear=(LinearLayout)findViewById(R.id.b7_search_linear);
		nodataLayout=(RelativeLayout)findViewById(R.id.b7_nodataview);
		nodataImageView=(ImageView)nodataLayout.findViewById(R.id.nodata_center_img);
		nodataTextView1=(TextView)nodataLayout.findViewById(R.id.nodata_center_text1);
		nodataTextView2=(TextView)nodataLayout.findViewById(R.id.nodata_center_text2);
		nodataButton=(Button)nodataLayout.findViewById(R.id.nodata_center_button);
		nodataButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nodataIsNodata) {
					finish();
				}else {
					Toast.makeText(getApplication(),R.string.hud_txt_314, Toast.LENGTH_LONG).show();
					dataInputId=null;
					getDataFromUrl();
				}
			}
		});
		list=new ArrayList<ContactBean>();
		adapter=new ContactSignalAdapter(this, list);
		listView=(PullToRefreshListView)findViewById(R.id.b7_listview);
		// BOTH lets the list be pulled down to reload and pulled up to load the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		getDataFromUrl();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		dataInputId=null;
		getDataFromUrl();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getDataFromUrl();
	}
	//查询action
	public void searchAction(View v)
	{
		if (dataLoaded) {
			Intent intent=new Intent(this, Part3ContactSearchActivity.class);
			startActivity(intent);
		}
	}
	//返回
	public void leftAction(View v)
	{
		finish();
	}
	//添加联系人
	public void rightAction(View v)
	{
		Intent intent=new Intent(this, Part3AddContactActivity.class);
		startActivityForResult(intent,100);
	}
	//点击item
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one against list, so position 1 opens list.get(0).
		ContactBean contactBean=list.get(position-1);
		if (contactBean!=null) {
			Intent intent=new Intent(this, Part3ContactDetail.class);
			intent.putExtra("contactBean", contactBean);
			startActivity(intent);
		}
	}
	/**
	 * Entries with "#" sort after every letter, two "#" entries compare equal, and letters compare
	 * as strings. For example, B, #, A becomes A, B, #. Collections.sort is stable, so equal
	 * letters keep their arrival order.
	 */
	private final class ComparatorContactBean implements Comparator {
		
		@Override
		public int compare(Object object1, Object object2) {// 实现接口中的方法
			ContactBean cb1 = (ContactBean) object1; // 强制转换
			ContactBean cb2 = (ContactBean) object2;
			if ("#".equals(cb1.getFirst_word())) {
				return "#".equals(cb2.getFirst_word()) ? 0 : 1;
			} else if ("#".equals(cb2.getFirst_word())) {
				return -1;
			} else {
				return cb1.getFirst_word().compareTo(cb2.getFirst_word());
			} // 首字母比较
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A contact added elsewhere may fall on any page, so the list reloads from the first page.
		if (requestCode==100&&resultCode==HeadFile.RESULTCODE_OK) {
			dataInputId=null;
			getDataFromUrl();
			Toast.makeText(this, R.string.hud_txt_161, Toast.LENGTH_LONG).show();
		}
	}
	private void getDataFromUrl()
	{
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams rp=new RequestParams();
		// All-contacts mode asks for 20 rows ordered by name, and after the first page it adds the
		// cursor as "id".
		if (cust_id==null) {
			rp.put("action", "get_all");
			rp.put("token", User.getUser(this).getToken());
			rp.put("page_count", "20");
			rp.put("order", "name");
			if (dataInputId!=null) {
				rp.put("id", dataInputId);
			}
		}else {
			rp.put("action", "get_contacts");
			rp.put("token", User.getUser(this).getToken());
			rp.put("cust_id", cust_id);
			if (dataInputId!=null) {
			}
		}
		String url=null;
		if (cust_id==null) {
			url=UrlHelper.getUrlHelper(this).getUrlWithContact();
		}else {
			url=UrlHelper.getUrlHelper(this).getUrlWithCustomer();
		}

		client.post(url, rp, new JsonHttpResponseHandler(){
			@Override
				public void onFinish() {
				super.onFinish();
				// Runs after success and failure alike, so the pull indicator always stops.
				listView.onRefreshComplete();
			}
			@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
				System.out. println("==="+response);
				try {
					if (response.getInt("ret")==0) {
						// The list and the rows stored for this token are cleared only for a
						// first-page reply that succeeded, so a failed reload keeps both; a pull-up
						// adds its page to them.
						if (dataInputId==null) {
							list.clear();
							contactBeanDao.deleteData(User.getUser(Part3AllContactsActivity.this).getToken());
						}
						dataLoaded=true;
						ContactBean cb;
						CharacterParser cp=CharacterParser.getInstance();
						// getString throws if a field is missing, and the catch below then sorts
						// and shows the items parsed so far, which are already in list and the
						// store.
						JSONArray jsonArray=response.getJSONArray("items");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jo=jsonArray.getJSONObject(i);
							cb=new ContactBean();
							cb.setCust_id(jo.getString("cust_id"));
							cb.setContact_id(jo.getString("contact_id"));
							cb.setContact_name(jo.getString("contact_name"));
							cb.setContact_position(jo.getString("contact_position"));
							cb.setOffice_phone(jo.getString("office_phone"));
							cb.setMobile_number(jo.getString("mobile_number"));
							cb.setContact_address(jo.getString("contact_address"));
							cb.setQq(jo.getString("qq"));
							cb.setEmail(jo.getString("email"));
							if (cust_id==null) {
								cb.setCust_name(jo.getString("cust_name"));
							}else {
								cb.setCust_name("没有填写");
							}
							// For example, a name whose pinyin starts with "z" gets first_word
							// "Z". Pinyin that starts with a digit or symbol, or that is empty,
							// gets "#".
							String py=cp.getSelling(jo.getString("contact_name"));
							cb.setPinyin(py);
							if (py.length()>0) {
								String c=py.substring(0, 1).toUpperCase();
								if (c.charAt(0)>='A'&&c.charAt(0)<='Z') {
									cb.setFirst_word(c);
								}else {
									cb.setFirst_word("#");
								}
							}else {
								cb.setFirst_word("#");
							}
							cb.getFirst_word();
							//记录最后一个id，以便下一次拉数据时使用
							if (i==jsonArray.length()-1&&cust_id==null) {
								dataInputId=jo.getString("contact_id");
							}
							contactBeanDao.insertData(cb, User.getUser(Part3AllContactsActivity.this).getToken());
							list.add(cb);
						}
						Collections.sort(list, new ComparatorContactBean());
						adapter.notifyDataSetChanged();
					}else {
						Toast.makeText(Part3AllContactsActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Rows added before the failing item stay visible, in sorted order.
					Collections.sort(list, new ComparatorContactBean());
					adapter.notifyDataSetChanged();
					Toast.makeText(Part3AllContactsActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
				}
				// After any reply, an empty list shows the no-data panel with the close button.
				if(list.size()==0)
				{
					nodataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					searchLinear.setVisibility(View.GONE);
					setNoDataView();
				}else {
					listView.setVisibility(View.VISIBLE);
					searchLinear.setVisibility(View.VISIBLE);
					nodataLayout.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed request keeps existing rows visible and shows the retry panel only when
				// nothing has been loaded.
				if(list.size()==0)
				{
					nodataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					searchLinear.setVisibility(View.GONE);
					setNoNetView();
				}else {
					listView.setVisibility(View.VISIBLE);
					searchLinear.setVisibility(View.VISIBLE);
					nodataLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Sets up the panel for an empty result, whose button closes the screen.
	 */
	private void setNoDataView() {
		nodataIsNodata=true;
		nodataImageView.setBackgroundResource(R.drawable.fo_img149);
		nodataTextView1.setText(R.string.view_txt_310);
		nodataTextView2.setText(R.string.view_txt_311);
		nodataButton.setText(R.string.view_txt_308);
	}
	/**
	 * Sets up the panel for a failed request, whose button retries from the first page.
	 */
	private void setNoNetView() {
		nodataIsNodata=false;
		nodataImageView.setBackgroundResource(R.drawable.fo_img150);
		nodataTextView1.setText(R.string.view_txt_312);
		nodataTextView2.setText(R.string.view_txt_313);
		nodataButton.setText(R.string.view_txt_309);
	}
}
