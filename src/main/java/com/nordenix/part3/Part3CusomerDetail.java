/*
 * Shows one customer's details in a pull-to-refresh list with two tabs: an info tab built from
 * company info and contacts, and a follow-up tab of activity records. onCreate resolves the
 * customer id, builds both adapters over shared lists, opens on the info tab and sends three POST
 * requests (base info, contacts, follow-ups). Each request's callback refills its list and
 * notifies its adapter. Tab switches swap the adapter, the pull mode and the delegates. Follow-up
 * paging uses id as a cursor, while likes and comments patch list entries in place, and child
 * screens report back through onActivityResult by request code.
 */
package com.nordenix.part3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.KehuGenjinAdpater2;
import com.nordenix.adpter.Part3CusomerDetailInfoAdapter;
import com.nordenix.bean.CompanyInfo;
import com.nordenix.bean.ContactBean;
import com.nordenix.bean.GprsDocBean;
import com.nordenix.bean.KehuGenjinBean;
import com.nordenix.bean.Part3CustBean;
import com.nordenix.bean.Part4ContactBean;
import com.nordenix.bean.ThirdKehuBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.imageshow.ImagePagerActivity;
import com.nordenix.interfaces.CusomerDetailInfoInterface;
import com.nordenix.interfaces.KehuGenjinInterface;
import com.nordenix.interfaces.LianxirenClickInterface;
import com.nordenix.interfaces.MakePhoneCallInterface;
import com.nordenix.part4.ExaminationApprovalActivity;
import com.nordenix.part4.ShowUserLocationActivity;
import com.nordenix.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户详情
 */
public class Part3CusomerDetail extends Activity implements OnItemClickListener,
										CusomerDetailInfoInterface,OnRefreshListener2<ListView>,
										KehuGenjinInterface,OnScrollListener,LianxirenClickInterface, 
										MakePhoneCallInterface{
	/**
	 * Request code for the camera capture, kept apart from 199 (follow-up form) and 197 (add
	 * customer or contact) in onActivityResult.
	 */
	private final static int REQUEST_CAMERA = 100;
	
	/**
	 * Holds the company name, description and the two tab buttons; it is added once as a list
	 * header in onCreate.
	 */
	LinearLayout headView = null;	//headView
	PullToRefreshListView listView = null;		//ListView
	Part3CusomerDetailInfoAdapter infoAdapter = null;		//客户详情
	KehuGenjinAdpater2 followupAdapter = null;	//跟进
	
	/**
	 * Restyled by buttonSelectAction, where the pressed button gets the highlighted background and
	 * white text.
	 */
	Button headButton1;Button headButton2;
	/**
	 * Indicators under the buttons; only the one under the selected tab is visible.
	 */
	ImageView jiao1;ImageView jiao2;
	TextView companyName;	//公司名称
	TextView companyDesc;	//公司简介
	/**
	 * Visible only while the follow-up tab is shown.
	 */
	RelativeLayout relative;	//listView
	
	/**
	 * Follow-up items shown by followupAdapter. Refresh clears it, paging appends to it, and likes and
	 * comments replace entries in place by index.
	 */
	List<KehuGenjinBean>list = null;
	/**
	 * Filled by getContactList and handed to infoAdapter in onCreate; it is cleared and refilled
	 * in place rather than replaced.
	 */
	List<ContactBean> contactList = null;
	ThirdKehuBean thirdKehuBean = null; //客户bean;
	/**
	 * getInfoData sets fields on this single instance, which infoAdapter received in onCreate, and
	 * then notifies the adapter.
	 */
	CompanyInfo companyInfo = null;
	/**
	 * True while the follow-up tab (followupAdapter) is shown, false on the info tab (infoAdapter). The
	 * pull-to-refresh handlers branch on it.
	 */
	boolean flagShowItem = true;
	/**
	 * Null asks for the first page. After each successful page it holds the id of the last item
	 * received; for example, items with ids 58, 55 and 49 leave "49", which the next pull-up
	 * sends.
	 */
	String id = null; // 跟进分页用id
	/**
	 * Full image URLs built by getInfoData from the main URL plus the paths in "images";
	 * showImageAction opens them starting at the first.
	 */
	ArrayList<String> imagesList = null;
	
	RelativeLayout relativeLayout = null;	//评论Layout
	EditText commentEditeText = null;		// 评论EditText
	/**
	 * Set by pingClickAction; while it is null, commentClickAction sends nothing.
	 */
	KehuGenjinBean commentKgb = null;	//评论目标
	/**
	 * List position of commentKgb, -1 until a comment target has been picked.
	 */
	int commentSelectIndex = -1;
	/**
	 * Temp file created by carameAction, passed to the camera as EXTRA_OUTPUT and later to the
	 * add-contact screen.
	 */
	File photoPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d4_customdetail);
		
		// Every request and intent below reads getCust_id() from this extra, or from the
		// "part3CustBean" extra of the all-customers, customer-search and activity-record lists.
		thirdKehuBean = (ThirdKehuBean)getIntent().getSerializableExtra("thirdKehuBean");
		// One of the two extras must be present; with neither, the second cast yields null and
		// get_id() throws, ending onCreate.
		if (thirdKehuBean == null) {
			thirdKehuBean = new ThirdKehuBean();
			thirdKehuBean.setCust_id(((Part3CustBean)getIntent().getSerializableExtra("part3CustBean")).get_id() + "");
		}
		// The lists exist before the adapters are built because each adapter is given them
		// directly.
		imagesList = new ArrayList<String>();
		contactList = new ArrayList<ContactBean>();
		list = new ArrayList<KehuGenjinBean>();
		followupAdapter = new KehuGenjinAdpater2(this, list);
		followupAdapter.setDelegate(this);
		companyInfo = new CompanyInfo();
		infoAdapter = new Part3CusomerDetailInfoAdapter(this, companyInfo, contactList);
		infoAdapter.setDelegate(this);
		infoAdapter.setLianxirenDelegate(this);
		infoAdapter.setPhoneCallDelegate(this);
		
		relative = (RelativeLayout)findViewById(R.id.d4_relative);
		headView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.head_layout5, null);
		this.companyName = (TextView)headView.findViewById(R.id.head5_text_companyname);
		this.companyDesc = (TextView)headView.findViewById(R.id.head5_text_companydesc);
		this.headButton1 = (Button)headView.findViewById(R.id.head5_select_button1);
		this.headButton2 = (Button)headView.findViewById(R.id.head5_select_button2);
		this.jiao1 = (ImageView)headView.findViewById(R.id.head_layou5_jiao1);
		this.jiao2 = (ImageView)headView.findViewById(R.id.head_layou5_jiao2);
		
		this.relativeLayout = (RelativeLayout)findViewById(R.id.d4_commentrelat);
		this.commentEditeText = (EditText)findViewById(R.id.d4_comment_edittext);
		
		listView = (PullToRefreshListView)findViewById(R.id.d4_listview);
		// The header goes onto the inner ListView before any adapter is set.
		listView.getRefreshableView().addHeaderView(headView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// Repeats the tag-1 branch of buttonSelectAction without restyling the buttons, so the
		// screen opens on the info tab with pull-down only.
		flagShowItem = false;
		listView.setMode(Mode.PULL_FROM_START);
		listView.setAdapter(infoAdapter);
		// Only the visible tab's adapter keeps a delegate, so the follow-up delegate set above is
		// cleared again here.
		followupAdapter.setDelegate(null);
		infoAdapter.setDelegate(this);
		infoAdapter.setLianxirenDelegate(this);
		infoAdapter.setPhoneCallDelegate(this);
		relative.setVisibility(View.GONE);
		
		// The three requests run at once and can answer in any order. Each callback touches only
		// its own data, and two of them end the refresh spinner.
		getInfoData();
		getContactList();
		getListData();
	}
	
	/*
	 * 跟进按钮点击事件
	 */
	public void genjinClickAction(View v){
		// Uses request code 199; when the form answers RESULTCODE_OK, onActivityResult resets the
		// cursor and reloads the follow-ups.
		Intent intent = new Intent(this, CustomerFollowupActivity.class);
		intent.putExtra("cust_id", ""+thirdKehuBean.getCust_id());
		startActivityForResult(intent, 199);
	}
	
	/*
	 * 图片按钮点击事件
	 */
	public void showImageAction(View v){
		// imagesList is filled only by getInfoData, so a tap before its reply, or on a customer
		// without images, does nothing.
		if (imagesList == null || imagesList.size() == 0) {
			return ;
		}
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", imagesList);
		 intent.putExtra("image_index", 0);
		startActivity(intent);
	}

	@Override
	public void makePhoneCallClickAction(Part4ContactBean pcb) {
		Log.e("=========hebia==", pcb.toString());
		if (pcb.getPhone() != null && pcb.getPhone().length()>0) {
			Intent intent  = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+pcb.getPhone()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}else {
			Toast.makeText(this, R.string.hud_txt_172,Toast.LENGTH_LONG).show();
		}
	}
	/*
	 * 获取联系人列表
	 */
	private void getContactList(){
		// Posts get_contacts for this customer and rebuilds contactList from the "items" array.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "get_contacts");
		params.put("token", User.getUser(this).getToken());
		params.put("cust_id", thirdKehuBean.getCust_id());
		String url = UrlHelper.getUrlHelper(this).getUrlWithCustomer();
		client.post(url, params, new JsonHttpResponseHandler(){

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				System.out.println("==="+response);
				// Cleared before parsing, so a reply with ret other than 0 leaves the contact list
				// empty.
				contactList.clear();
				// A missing key throws; contacts parsed before it stay in the list, and the catch
				// is silent.
				try {
					if (response.getInt("ret") == 0) {
						JSONArray jsonArray = response.getJSONArray("items");
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jo = jsonArray.getJSONObject(i);
							ContactBean cb = new ContactBean();
							cb.setCust_id(jo.getString("cust_id"));
							cb.setContact_id(jo.getString("contact_id"));
							cb.setContact_name(jo.getString("contact_name"));
							cb.setContact_position(jo.getString("contact_position"));
							cb.setOffice_phone(jo.getString("office_phone"));
							cb.setMobile_number(jo.getString("mobile_number"));
							cb.setContact_address(jo.getString("contact_address"));
							cb.setQq(jo.getString("qq"));
							cb.setEmail(jo.getString("email"));
							cb.setCust_name(jo.getString("cust_name"));
							cb.setFirst_word("#");
							System.out.println("==========######################"+cb);
							contactList.add(cb);
						}
					}
				} catch (Exception e) {
				}
				// Sits outside the try, so every successful reply redraws the info tab, even one
				// that failed to parse.
				infoAdapter.notifyDataSetChanged();
			}
			
		});
	}
	
	/*
	 * 客户信息列表点击事件
	 */
	@Override
	public void cellDidClickAction(int cellIndex) {
		// Cell 0 opens the full contact list. Any other cell opens the approval screen, with
		// fromHomePage true only for cell 1; for example, cellIndex 2 sends false.
		if (cellIndex == 0) {
			Intent intent = new Intent(this, Part3AllContactsActivity.class);
			intent.putExtra("cust_id", ""+thirdKehuBean.getCust_id());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, ExaminationApprovalActivity.class);
			intent.putExtra("cust_id", ""+thirdKehuBean.getCust_id());
			intent.putExtra("fromHomePage", 1 == cellIndex);
			startActivity(intent);
		}
	}
	
	/**
	 * Checks that an app can handle image capture, then creates a temp file for the camera to
	 * write the full image into. The result comes back under REQUEST_CAMERA.
	 */
	private void carameAction(){
		    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        if (cameraIntent.resolveActivity(this.getPackageManager()) == null) {
	        	 Toast.makeText(Part3CusomerDetail.this,
	 					"====>>>", Toast.LENGTH_SHORT).show();
	    		
	    	}else {
	        try {
				// If this throws, photoPath keeps its earlier value, which is null on a first
				// call, and the toast below is shown.
				photoPath = FileUtils.createTmpFile(this);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        if (photoPath != null && photoPath.exists()) {
	            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoPath));
	            this.startActivityForResult(cameraIntent, REQUEST_CAMERA);
	        } else {
	            Toast.makeText(Part3CusomerDetail.this,
						"图片错误", Toast.LENGTH_SHORT).show();
	        }
	    	}
	}
	
	/*
	 * 按钮点击事件
	 */
	public void buttonSelectAction(View v){
		// The view's tag must be a String holding an integer, or parsing throws; tags other than 1
		// and 2 change nothing.
		int tag = Integer.parseInt((String)v.getTag());
		if (tag == 1) {
			this.headButton1.setBackgroundResource(R.drawable.fe_img135);
			this.headButton2.setBackgroundResource(R.drawable.dj_button_80);
			this.headButton1.setTextColor(Color.WHITE);
			this.headButton2.setTextColor(getResources().getColor(R.color.zlycolor_cell_text_color));
			
			this.jiao1.setVisibility(View.VISIBLE);
			this.jiao2.setVisibility(View.GONE);
			
			flagShowItem = false;
			// The info tab offers only pull-down; the follow-up tab uses BOTH so that pull-up can
			// load further pages.
			this.listView.setMode(Mode.PULL_FROM_START);
			this.listView.setAdapter(infoAdapter);
			followupAdapter.setDelegate(null);
			infoAdapter.setDelegate(this);
			infoAdapter.setLianxirenDelegate(this);
			infoAdapter.setPhoneCallDelegate(this);
			relative.setVisibility(View.GONE);
			
			// The comment bar belongs to the follow-up tab, so it is closed together with the
			// keyboard when leaving that tab.
			hiddenComment();
		}else if(tag == 2) {
			this.headButton1.setBackgroundResource(R.drawable.di_button_79);
			this.headButton2.setBackgroundResource(R.drawable.fe_img136);
			this.headButton1.setTextColor(getResources().getColor(R.color.zlycolor_cell_text_color));
			this.headButton2.setTextColor(Color.WHITE);
			
			this.jiao1.setVisibility(View.GONE);
			this.jiao2.setVisibility(View.VISIBLE);
			flagShowItem = true;
			this.listView.setMode(Mode.BOTH);
			this.listView.setAdapter(followupAdapter);
			followupAdapter.setDelegate(this);
			infoAdapter.setDelegate(null);
			infoAdapter.setLianxirenDelegate(null);
			infoAdapter.setPhoneCallDelegate(null);
			relative.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Hides the comment bar and the keyboard. The same steps are written inline in
	 * commentClickAction, pingClickAction and onScrollStateChanged.
	 */
	private void hiddenComment(){
		relativeLayout.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEditeText.getWindowToken(), 0);
	}
	
	//ListView点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (flagShowItem == false) {
		}
	}
	
	//点击电话电话事件
	public void callAction(View v){
		// The office phone comes from getInfoData; before its reply the phone is empty and only
		// the toast appears.
		if (companyInfo.getOffice_phone() == null || companyInfo.getOffice_phone().length() == 0) {
			Toast.makeText(this, R.string.hud_txt_172, Toast.LENGTH_LONG).show();
			return ;
		}
		Intent intent  = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+companyInfo.getOffice_phone()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}
	
	public void toContacts(View v){
		// Only prints thirdKehuBean to standard output; no screen is opened.
		System.out.println("=============="+thirdKehuBean);
	}
	
	//返回
	public void leftAction(View v){
		finish();
	}
	
	public void rightAction(View v){
		// Request code 197 is shared with toPart3AddContactActivity, and onActivityResult handles
		// both results the same way.
		Intent intent = new Intent(this, Part3AddCustomerActivity.class);
		startActivityForResult(intent, 197);
	}
	
	
	/*
	 * 跟进数据
	 */
	private void getListData(){
		// Asks for up to 10 follow-ups per page; the id cursor is sent only when it is set, that
		// is, when paging.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "get_active");
		params.put("page_count", "10");
		if (id != null)
			params.put("id", id);
		params.put("token", User.getUser(this).getToken());
		params.put("cust_id", thirdKehuBean.getCust_id());

		client.post(UrlHelper.getUrlHelper(this).getUrlWithCustomer(),
				params, new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after both success and failure, so the pull spinner always stops.
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("==================#####!@@@"+response);
						try {
							if (response.getInt("ret") == 0) {
								// A null cursor means this reply is the first page and replaces
								// the list; later pages append to it.
								if (id == null) {
									list.clear();
								}
								JSONArray jsa = response.getJSONArray("items");
								for (int i = 0; i < jsa.length(); i++) {
									JSONObject job = jsa.getJSONObject(i);
									if (i == jsa.length() -1) {
										id = ""+job.getLong("id");
									}
									KehuGenjinBean activityBean = new KehuGenjinBean();
									activityBean.setUser_id(job
											.getLong("user_id"));
									activityBean.setCust_id(job
											.getLong("cust_id"));

									activityBean.setUser_name(job
											.getString("user_name"));
									
									activityBean.setType(job.getInt("type"));
									activityBean.setContent(job.getString("content"));
									activityBean.setUdt(job.getLong("udt"));
									activityBean.setComments_count(job
											.getInt("comments_count"));
									activityBean.setReaders_count(job
											.getInt("readers_count"));
									activityBean.setId(job.getLong("id"));
									
									// The avatar URL is built from the user endpoint, the token
									// and the item's user_id; for user_id 7 it ends in
									// "&user_id=7".
									String logo = UrlHelper.getUrlHelper(Part3CusomerDetail.this)
											.getUrlWithUser()
											+ "?action=headimg&token="
											+ User.getUser(Part3CusomerDetail.this).getToken() + "&user_id=" + job
													.getLong("user_id");
									activityBean.setLogo(logo);
									
									// gprs_doc is a JSON string nested inside the item and is
									// parsed on its own. If it is absent or malformed, an empty
									// GprsDocBean is set and the item is still kept.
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
									

									// Server paths become full URLs by prefixing the main URL; a
									// missing array leaves the list empty.
									ArrayList<String> smallList = new ArrayList<String>();
									try {
										JSONArray jimgsArray = job
												.getJSONArray("img_small");
										for (int j = 0; j < jimgsArray.length(); j++) {
											String small = jimgsArray.getString(j);
											smallList.add(UrlHelper.getUrlHelper(Part3CusomerDetail.this).getMainUrl()
													+ small);
										}
									} catch (Exception e) {
									}
									activityBean.setImg_small(smallList);

									ArrayList<String> bigList = new ArrayList<String>();
									try {
										JSONArray jimgsray = job
												.getJSONArray("img_small");
										for (int j = 0; j < jimgsray.length(); j++) {
											String big = jimgsray.getString(j);
											bigList.add(UrlHelper.getUrlHelper(Part3CusomerDetail.this).getMainUrl()
													+ big);
										}
									} catch (Exception e) {
									}
									activityBean.setImg_source(bigList);

									// The loop walks the comments from last to first, so the
									// server order is reversed. For example, [A, B] becomes ["B's
									// user_name: B's comment", "A's user_name: A's comment"].
									ArrayList<String> comments = new ArrayList<String>();
									try {
										JSONArray commentArray = job
												.getJSONArray("comments");
										for (int j = commentArray.length() - 1; j >= 0; j--) {
											JSONObject ctk = commentArray.getJSONObject(j);
											String com = ctk
													.getString("user_name")
													+ ": "
													+ ctk.getString("comment");
											comments.add(com);
										}
									} catch (Exception e) {
									}
									activityBean.setComments(comments);

									// Names and ids form two parallel lists in the same order, and
									// zanClickAction appends to both together.
									ArrayList<String> readls = new ArrayList<String>();
									ArrayList<String> readIdls = new ArrayList<String>();
									try {
										JSONArray readerArray = job
												.getJSONArray("readers");
										for (int j = 0; j < readerArray.length(); j++) {
											JSONObject rd = readerArray.getJSONObject(j);
											readls.add(rd.getString("user_name"));
											readIdls.add(rd.getString("user_id"));
										}
									} catch (Exception e) {
									}
									activityBean.setReaderIds(readIdls);
									activityBean.setReaders(readls);

									System.out.println("-------"
											+ activityBean);
									list.add(activityBean);
								}

								// The adapter is notified when ret is 0, and by the catch below
								// when an item lacks a field.
								followupAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// Items parsed before the failing one stay in the list, and a toast
							// reports the error.
							followupAdapter.notifyDataSetChanged();
							Toast.makeText(Part3CusomerDetail.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
						}

					}

				});
	}
	
	/*
	 * 获取客户属性信息
	 */
	private void getInfoData(){
		// Posts get_baseinfo and copies the reply into imagesList, companyInfo and the header
		// texts.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "get_baseinfo");
		params.put("token", User.getUser(this).getToken());
		params.put("cust_id", thirdKehuBean.getCust_id());
		client.post(UrlHelper.getUrlHelper(this).getUrlWithCustomer(),params, new JsonHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				listView.onRefreshComplete();
			}

			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					if (response.getInt("ret") == 0) {
						System.out.println("========!!!"+response);
						
						// Cleared only when ret is 0, so a reply that fails before this point
						// keeps the previous images.
						imagesList.clear();
						JSONArray jso= response.getJSONArray("images");
						for (int i = 0; i < jso.length(); i++) {
							imagesList.add(UrlHelper.getUrlHelper(Part3CusomerDetail.this).getMainUrl()
									+ jso.getString(i));
						}
						companyInfo.setCust_name(response.getString("cust_name"));
						companyInfo.setOffice_address(response.getString("office_address"));
						companyInfo.setOffice_phone(response.getString("office_phone"));
						companyName.setText(response.getString("cust_name"));
						companyInfo.setCust_type_title(response.getString("cust_type_title"));
						// org.json returns the text "null" for a JSON null, so the header
						// description is set only when the value is neither null nor that text.
						if (response.getString("cust_type_title") != null && !"null".equals(response.getString("cust_type_title"))) {
							companyDesc.setText(response.getString("cust_type_title"));
							companyInfo.setCust_type_title(response.getString("cust_type_title"));
						}
						infoAdapter.notifyDataSetChanged();
					}	
				} catch (Exception e) {
					infoAdapter.notifyDataSetChanged();
					Toast.makeText(Part3CusomerDetail.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
				}
			}
			
		});
	}
	
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // The camera answers RESULT_OK, never RESULTCODE_OK, so its result goes on to the
	        // REQUEST_CAMERA branch below that opens the new-contact form.
	        if (requestCode == REQUEST_CAMERA && resultCode == HeadFile.RESULTCODE_OK) {
	        	//添加
				Toast.makeText(this, R.string.hud_txt_161, Toast.LENGTH_LONG).show();
	        } else if (requestCode == 199) {
	        	// A follow-up was added, so the cursor is reset and the first page reloaded to
	        	// show it.
	        	if (resultCode == HeadFile.RESULTCODE_OK) {
					Toast.makeText(this, R.string.cell_txt_165, Toast.LENGTH_LONG).show();
					id = null;
					getListData();
				}
			} else if (requestCode == REQUEST_CAMERA) {
	            // Opens the add-contact form with the photo only when the camera reports RESULT_OK
	            // and a target file exists.
	            if (resultCode == Activity.RESULT_OK) {
	                if(photoPath != null) {
	                	    // 照到了
	                	    
	                	   toPart3AddContactActivity();
	                }
	            } else {
	                System.out.println("-----------fail---------");
	            }
	        }else if(requestCode == 197){
	        	//成功
	        	if (resultCode == HeadFile.RESULTCODE_OK) {
	        		Toast.makeText(this, R.string.hud_txt_161, Toast.LENGTH_LONG).show();
				}
	        }
	    }
	  
	  private void toPart3AddContactActivity(){
		 // The form gets the photo as an absolute path, and its result comes back under 197.
		 Intent intent = new Intent(this, Part3AddContactActivity.class);
		 intent.putExtra("imagePath", photoPath.getAbsolutePath());
		 startActivityForResult(intent, 197);
	  }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// On the follow-up tab, pulling down resets the cursor and reloads the first page; on the
		// info tab it reloads the base info and the contacts.
		if (flagShowItem) {
			id = null;
			getListData();
		}else{
			getInfoData();
			getContactList();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up pages only the follow-ups; the info tab's PULL_FROM_START mode does not offer
		// pull-up anyway.
		if (flagShowItem) {
			getListData();
		}
	}

	@Override
	public void companyClickAction(KehuGenjinBean kgb) {
		
	}

	@Override
	public void gridViewClick(ArrayList<String> urls, int position, int cellIndex) {
		// Opens the image pager at the tapped image of that item's list.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		 intent.putExtra("image_index", position);
		startActivity(intent);
	}
	
	/*
	 * 评论
	 */
	public void commentClickAction(View v){
		// Sends the text as add_comment with comm_type "1"; zanClickAction uses the same action
		// with comm_type "0". Empty or blank text shows a toast.
		final String commStr = commentEditeText.getText().toString().trim();
		if (commStr.length() == 0) {
			Toast.makeText(this, R.string.hud_txt_288, Toast.LENGTH_SHORT).show();
			return;
		}
		if (commentKgb != null) {
			// The bar and the keyboard close before the request, but the text is cleared only on
			// success, so a failed comment stays in the box to resend.
			relativeLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentEditeText.getWindowToken(), 0);
	
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("action", "add_comment");
			params.put("comm_type", "1");
			params.put("content", commStr);
			params.put("token", User.getUser(this).getToken());
			params.put("active_id", ""+commentKgb.getId());
			// The reply adds the comment to the target chosen now, not to one picked since.
			final KehuGenjinBean kg = commentKgb;
			final int index = commentSelectIndex;
			client.post(UrlHelper.getUrlHelper(this).getUrlWithActivity(),
					params, new JsonHttpResponseHandler(){

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					System.out.println("================"+response);
					try {
						if (response.getInt("ret") == 0) {
							// The new comment is added locally as "account: text" without
							// reloading.
							ArrayList<String> il = new ArrayList<String>();
							// The comments are copied into a new list with the new entry appended,
							// and that list is then set on the bean.
							ArrayList<String> comments = kg.getComments();
							if (comments != null && comments.size()>0) {
								il.addAll(comments);
								il.add(User.getUser(Part3CusomerDetail.this).getUserAccount()+": "+commStr);
							}else {
								il.add(User.getUser(Part3CusomerDetail.this).getUserAccount()+": "+commStr);
							}
							kg.setComments(il);
							// A reload since the request was sent may have moved the item away
							// from its index; another item there keeps its own entry.
							if (index < list.size() && list.get(index).getId() == kg.getId()) {
								list.set(index, kg);
							}
							System.out.println("####################"+kg);
							followupAdapter.notifyDataSetChanged();
							commentEditeText.setText("");
						}else {
							Toast.makeText(Part3CusomerDetail.this, R.string.hud_txt_289, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						followupAdapter.notifyDataSetChanged();
						Toast.makeText(Part3CusomerDetail.this, R.string.hud_txt_289, Toast.LENGTH_LONG).show();
					}
				}
				
			});
		}
	}
	
	/*
	 * 赞
	 */
	@Override
	public void zanClickAction(final KehuGenjinBean kgb, boolean praised,
			final int cellIndex) {
		
		// An item the user has already praised only shows a toast; no request is sent.
		if(praised){
			Toast.makeText(Part3CusomerDetail.this, R.string.hud_text_205, Toast.LENGTH_LONG).show();
			return;
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "add_comment");
		// A like is sent as a comment of type "0" with empty content.
		params.put("comm_type", "0");
		params.put("content", "");
		params.put("token", User.getUser(this).getToken());
		params.put("active_id", ""+kgb.getId());
		client.post(UrlHelper.getUrlHelper(this).getUrlWithActivity(),
				params, new JsonHttpResponseHandler(){

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				System.out.println("================"+response);
				try {
					if (response.getInt("ret") == 0) {
						KehuGenjinBean kg = kgb;
						// On success the user's id and account are appended to readerIds and
						// readers. For example, readers [A] becomes [A, me]; an empty or null list
						// becomes [me].
						ArrayList<String> il = new ArrayList<String>();
						ArrayList<String> ids = kgb.getReaderIds();
						if (ids != null && ids.size()>0) {
							il.addAll(ids);
							il.add(User.getUser(Part3CusomerDetail.this).getUserId());
						}else
							il.add(User.getUser(Part3CusomerDetail.this).getUserId());
						kg.setReaderIds(il);
						
						ArrayList<String> iln = new ArrayList<String>();
						ArrayList<String> ns = kgb.getReaders();
						if (ns != null && ns.size()>0) {
							iln.addAll(ns);
							iln.add(User.getUser(Part3CusomerDetail.this).getUserAccount());
						}else {
							iln.add(User.getUser(Part3CusomerDetail.this).getUserAccount());
						}
						kg.setReaders(iln);
						
						System.out.println("================"+kg);
						// As for a comment: the item at cellIndex may have changed with a reload.
						if (cellIndex < list.size() && list.get(cellIndex).getId() == kg.getId()) {
							list.set(cellIndex, kg);
						}
						followupAdapter.notifyDataSetChanged();
						Toast.makeText(Part3CusomerDetail.this, R.string.text_285, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
			}
			
		});
	}
	
	/*
	 * 评论点击事件
	 */
	@Override
	public void pingClickAction(KehuGenjinBean kgb, int cellIndex) {
		// Records the target and toggles the bar. Tapping comment on another item while the bar is
		// open updates the target but closes the bar, and a second tap opens it for that item.
		commentKgb = null;
		commentKgb = kgb;
		commentSelectIndex = cellIndex;
		if (relativeLayout.getVisibility() == View.GONE) {
			relativeLayout.setVisibility(View.VISIBLE);
			commentEditeText.setFocusable(true);
			commentEditeText.setFocusableInTouchMode(true);
			commentEditeText.requestFocus();
			
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput is used to bring up the keyboard for the field that just took focus.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			
		}else {
			relativeLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentEditeText.getWindowToken(), 0);
		}
	}

	@Override
	public void gprsClickAction(GprsDocBean gprsDocBean, int cellIndex) {
		// Hands the item's location bean to the map screen.
		Intent intent = new Intent(this, ShowUserLocationActivity.class);
		intent.putExtra("gprsDocBean", gprsDocBean);
		startActivity(intent);
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a touch-driven scroll closes the comment bar and the keyboard; fling and idle
		// states are ignored.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			relativeLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentEditeText.getWindowToken(), 0);

			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onLianxirenClick(ContactBean cb) {
		//进入联系人详情
		System.out.println("==========================="+"#####"+cb);
		// Opens the contact detail screen for the tapped contact, passing the whole bean.
		Intent intent = new Intent(this, Part3ContactDetail.class);
		intent.putExtra("contactBean", cb);
		startActivity(intent);
	}
}
