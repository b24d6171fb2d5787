/*
 * Fetches the current user's contacts from the circle endpoint, groups them by the uppercase first
 * letter of each name's spelling from CharacterParser, and shows them in an ExpandableListView
 * with every group open. The server reply is parsed into beans and distinct letters in
 * getDataFromUrl, then orderData turns them into one map per letter in the list the adapter reads.
 * A successful load also replaces the Part4ContactDao cache under the user's token, and only then
 * does searchAction open the search screen. Tapping a contact, or the adapter's call delegate,
 * opens the dialer with that number.
 */
package com.nordenix.part4;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.Part4ContactAdpter;
import com.nordenix.bean.Part4ContactBean;
import com.nordenix.databases.Part4ContactDao;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.CharacterParser;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.interfaces.MakePhoneCallInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Part4ContactActivity extends Activity implements ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener,MakePhoneCallInterface{

	/*
	 * 四部分----通讯录
	 */
	
	ExpandableListView 			listView		= 	null;
	/**
	 * The adapter is built over the same list instance that orderData fills, so new groups appear
	 * only after notifyDataSetChanged.
	 */
	Part4ContactAdpter 			adapter			= 	null;
	Part4ContactDao 			part4ContactDao	=	null;
	
	/**
	 * Each entry maps "key" to a group letter and "arr" to that group's contacts; onChildClick
	 * reads "arr" by group position.
	 */
	ArrayList<HashMap<String, Object>> list 		= null;
	/**
	 * Distinct first letters are gathered while parsing, then sorted by orderData with "#" moved
	 * to the end.
	 */
	ArrayList<String>				   keys			= null;
	
	RelativeLayout 				nodataLayout	=	null;
	ImageView 					nodataImageView	=	null;
	TextView					nodataTextView1	=	null;
	TextView					nodataTextView2	=	null;
	Button						nodataButton	=	null;
	/**
	 * The no-data button reads this flag: true closes the screen, false retries the request.
	 * setNoDataView and setNoNetView set it.
	 */
	boolean						nodataIsNodata	=	true;			//真 获取不到数据placeview   假无网络
	
	/**
	 * Set true only when the server answers ret 0; searchAction ignores taps until then.
	 */
	boolean						contactsLoaded;
	
	
	LinearLayout 				searchLinear	=	null;			//搜索一栏
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c1_part4_contacts);
		
		((TextView)this.findViewById(R.id.head1_navi_txt)).setText(R.string.cell_text_21);
		searchLinear = (LinearLayout)this.findViewById(R.id.c1_linear);
		nodataLayout = (RelativeLayout)this.findViewById(R.id.c1_nodataview);
		nodataImageView = (ImageView)nodataLayout.findViewById(R.id.nodata_center_img);
		nodataTextView1 = (TextView)nodataLayout.findViewById(R.id.nodata_center_text1); 
		nodataTextView2 = (TextView)nodataLayout.findViewById(R.id.nodata_center_text2); 
		nodataButton = (Button)nodataLayout.findViewById(R.id.nodata_center_button);
		nodataButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The no-network state retries in place, while the empty-data state just closes
				// the screen.
				if(nodataIsNodata){
					finish();
				}else {
					Toast.makeText(getApplication(), R.string.hud_txt_314, Toast.LENGTH_LONG).show();
					getDataFromUrl();
				}
			}
		});
		
		part4ContactDao = Part4ContactDao.getInstance(this);
		keys = new ArrayList<String>();
		list = new ArrayList<HashMap<String,Object>>();
		adapter = new Part4ContactAdpter(this, list);
		adapter.setDelegate(this);
		listView = (ExpandableListView)this.findViewById(R.id.c1_listview);
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(this);
		listView.setAdapter(adapter);
		contactsLoaded = false;
		getDataFromUrl();   //从请求中获取数据 
	}
	
	public void searchAction(View v){
		// Search queries the DAO cache, which is filled only after a successful load, so the tap
		// is ignored before that.
		if(contactsLoaded){
			Intent	intent	=	new Intent(this,Part4SearchContactActivity.class);
			startActivity(intent);
		}
	}
	
	public void leftAction(View v){
		finish();
	}

	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes header taps, so groups cannot collapse and stay as expanded
		// after loading.
		return true;
	}
	@Override
	public void makePhoneCallClickAction(Part4ContactBean pcb) {
		/** 拨打电话  **/
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+pcb.getPhone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		// "arr" always holds the ArrayList built in orderData, so the cast holds; the group and
		// child positions index straight into list.
		ArrayList<Part4ContactBean> contacts =	(ArrayList<Part4ContactBean>) list.get(groupPosition).get("arr");
		Part4ContactBean pcb = contacts.get(childPosition);
		
		/** 拨打电话  **/
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+pcb.getPhone()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
		return true;
	}
	
	private  		void  getDataFromUrl(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "get_contacts");
		// The same token is the key under which the contacts are cached and later read by the
		// other contact screens.
		params.put("token", User.getUser(this).getToken());
		params.put("page_count","200");
		client.post(UrlHelper.getUrlHelper(this).getUrlWithCricle(), params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {					
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failure keeps any groups already shown; only an empty list switches to the
				// no-network view, whose button retries.
				if(list.size() == 0){
					nodataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					searchLinear.setVisibility(View.GONE);
					setNoNetView();
				}else{
					listView.setVisibility(View.VISIBLE);
					searchLinear.setVisibility(View.VISIBLE);
					nodataLayout.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				// Both are cleared before parsing so a retry rebuilds the groups from scratch
				// instead of appending duplicates.
				keys.clear();
				list.clear();
				try{
					if(response.getInt("ret") == 0){
						contactsLoaded = true;
						CharacterParser cp = CharacterParser.getInstance();
						ArrayList<Part4ContactBean> lst = new ArrayList<Part4ContactBean>();
						JSONArray jsonArray = response.getJSONArray("items");
						for(int i=0;i<jsonArray.length();i++){
							JSONObject job = jsonArray.getJSONObject(i);
							Part4ContactBean pcb = new Part4ContactBean();
							pcb.setUser_id(job.getString("user_id"));
							pcb.setUser_name(job.getString("user_name"));
							pcb.setPhone(job.getString("phone"));
							// Example: a spelling starting "zhang" gives key "Z"; a spelling
							// starting with a digit or symbol, or an empty spelling, goes to "#".
							String py = cp.getSelling(job.getString("user_name"));
							pcb.setPinyin(py);
							//得到 英文字幕
							if(py.length() > 0){
								String c = py.substring(0,1).toUpperCase();
								if(c.charAt(0) < 'A' || c.charAt(0) > 'Z')
									pcb.setFirst_word("#");
								else 
									pcb.setFirst_word(c);
							}else
								pcb.setFirst_word("#");
							String f = pcb.getFirst_word();
							if(!keys.contains(f))
								keys.add(f);
							lst.add(pcb);
						}
						
						// This must run after the loop, because it sorts the complete key set and
						// builds one group per key.
						orderData(lst);
						adapter.notifyDataSetChanged();
						// Expanding runs after the notify so getGroupCount reflects the new
						// groups.
						for(int i =0 ;i<adapter.getGroupCount();i++){
							listView.expandGroup(i);
						}
						// Written under the same token that the search and cached-contact screens
						// query. The cache is replaced only once every contact has been read.
						//删除缓存
						part4ContactDao.deleteData(User.getUser(Part4ContactActivity.this).getToken());
						part4ContactDao.insertData(lst, User.getUser(Part4ContactActivity.this).getToken());
						
					}else{
						Toast.makeText(Part4ContactActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					// If parsing throws, list may still be empty because it was cleared above, so
					// the check below shows the no-data view; keys may keep partial letters until
					// the next success clears them.
					adapter.notifyDataSetChanged();
					Toast.makeText(Part4ContactActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
				}
				
				// An empty result, including a nonzero ret, shows the no-data view, whose button
				// closes the screen rather than retrying.
				if(list.size() == 0){
					nodataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					searchLinear.setVisibility(View.GONE);
					setNoDataView();
				}else{
					listView.setVisibility(View.VISIBLE);
					searchLinear.setVisibility(View.VISIBLE);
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
	
	
	
	
	/**
	 * 对keys、 list 数据进行排序
	 */
	private void orderData(List<Part4ContactBean> contacts){
		// '#' sorts before 'A' in String order, so it has to be moved. Example: [Z, #, A] sorts to
		// [#, A, Z] and then becomes [A, Z, #].
		Collections.sort(keys);
		if(keys.contains("#")){
			keys.remove("#");
			keys.add("#");
		}
		// This works on a copy, so contacts stays unchanged. Each contact's first_word equals exactly
		// one key, so each contact lands in exactly one group. Removing matched contacts also
		// shrinks the pool that later keys scan.
		List<Part4ContactBean> remaining  = new ArrayList<Part4ContactBean>();
		remaining.addAll(contacts);
		// One map is added per key in key order, so the group order on screen matches the sorted
		// keys.
		for(String k:keys){
			HashMap<String,Object> map = new HashMap<String, Object>();
			List<Part4ContactBean> ls = new ArrayList<Part4ContactBean>();
			for(Part4ContactBean cb:remaining){
				if(cb.getFirst_word().equals(k))
					ls.add(cb);
			}
			remaining.removeAll(ls);
			map.put("key", k);
			map.put("arr", ls);
			list.add(map);
		}
	}
	/**
	 * 在list头部添加固定分组
	 */
	private void addHeadData(){
		ArrayList<HashMap<String,Integer>> l = new ArrayList<HashMap<String,Integer>>();
		HashMap<String,Integer> map1 = new HashMap<String, Integer>();
		map1.put("name", R.string.cell_txt_79);
		map1.put("img", R.drawable.cs_cell_img_63);
		l.add(map1);
		HashMap<String,Integer> map2 = new HashMap<String, Integer>();
		map2.put("name", R.string.cell_txt_80);
		map2.put("img", R.drawable.ct_cell_img_64);
		l.add(map2);
		HashMap<String,Integer> map3 = new HashMap<String, Integer>();
		map3.put("name", R.string.cell_txt_81);
		map3.put("img", R.drawable.cu_cell_img_65);
		l.add(map3);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("key", "");
		map.put("arr", l);
		list.add(0,map);
	}
}
